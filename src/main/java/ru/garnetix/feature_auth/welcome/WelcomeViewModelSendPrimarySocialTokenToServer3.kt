/*
 * Hands any failure from sending the primary social token to the view model's general error
 * handler.
 */
package ru.garnetix.feature_auth.welcome

internal fun WelcomeViewModel.onSendPrimarySocialTokenError(e: Throwable) {
    onError(e)
}
