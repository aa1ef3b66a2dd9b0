/*
 * Sends VK credentials to the server by wrapping the access token, VK user id and device id in a
 * VkRequest for the repository's VK call.
 */
package ru.garnetix.feature_auth.welcome

import ru.garnetix.common.entity.VkRequest

internal suspend fun WelcomeViewModel.sendVkSocialTokenToServer(
    provider: String,
    deviceId: String,
    vkUserId: String?,
    vkAccessToken: String,
): Result<Any?> {
    // vkUserId must be non-null here, because `!!` throws NullPointerException before any request
    // is made.
    return repository.authByVk(
        provider,
        VkRequest(
            vkAccessToken,
            vkUserId!!,
            deviceId
        )
    )
}
