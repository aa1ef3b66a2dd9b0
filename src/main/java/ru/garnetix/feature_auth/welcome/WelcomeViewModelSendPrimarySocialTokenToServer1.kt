/*
 * Sends an ID token from the primary provider to the server. Google tokens use the generic
 * social-token call with provider "google" and a fixed "1", and Huawei tokens use a dedicated
 * Huawei call.
 */
package ru.garnetix.feature_auth.welcome

import ru.garnetix.mobile_services.api.auth.SocialAuthProvider

internal suspend fun WelcomeViewModel.sendPrimarySocialTokenToServer(idToken: String): Result<Any?> {
    return when (primarySocialProvider) {
        SocialAuthProvider.GOOGLE -> {
            repository.authBySocialToken(
                "google",
                idToken,
                "1",
            )
        }
        SocialAuthProvider.HUAWEI -> {
            repository.authByHuaweiToken(
                idToken,
            )
        }
    }
}
