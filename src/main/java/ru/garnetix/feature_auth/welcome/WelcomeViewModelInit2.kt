/*
 * Asks the repository to start social authentication for the primary provider, sending the session
 * token, a platform string chosen by provider, the app version as text and a fixed app name.
 */
package ru.garnetix.feature_auth.welcome

import ru.garnetix.common.App
import ru.garnetix.common.data.DataRepository
import ru.garnetix.mobile_services.api.auth.SocialAuthProvider

internal suspend fun WelcomeViewModel.fetchPrimarySocialAccount(): Result<Any?> {
    val token = DataRepository.getInstance().session.getToken()

    // The `when` has no `else`, so a new SocialAuthProvider value will not compile until it is
    // mapped here.
    val provider = when (primarySocialProvider) {
        SocialAuthProvider.GOOGLE -> "android"
        SocialAuthProvider.HUAWEI -> "huawei"
    }

    val appVersion = App.getAppVersion().toString()
    App.getInstance()

    return repository.initSocialAuth(
        token,
        provider,
        appVersion,
        "garnetix",
    )
}
