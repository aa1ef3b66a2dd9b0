/*
 * Forwards a provider name and ID token to the generic social-token call, always with "1".
 */
package ru.garnetix.feature_auth.welcome

internal suspend fun WelcomeViewModel.sendSocialTokenToServer(provider: String, idToken: String): Result<Any?> {
    return repository.authBySocialToken(
        provider,
        idToken,
        "1",
    )
}
