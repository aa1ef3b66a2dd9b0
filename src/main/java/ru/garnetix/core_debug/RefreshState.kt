/*
 * Builds a new DebugUiState from this one, recomputing the profile's authorized flag from
 * AuthStorage and reloading feature flags and Passport scope while copying the other fields.
 */
package ru.garnetix.core_debug

import ru.garnetix.common.auth.passport.Passport

import unnamed.AuthStorage
import unnamed.DebugProfileInfo
import unnamed.DebugUiState
import unnamed.FlagOverride

internal suspend fun DebugUiState.refreshState(
    request: FlagOverride,
    viewModel: ExternalDebugViewModel,
): DebugUiState {
    val storedProfile = profile
    // Token and profile are read under AuthStorage's lock; a null or blank token, or no current
    // profile, counts as unauthorized.
    val isAuthorized = synchronized(AuthStorage) {
        val token = AuthStorage.token
        token != null && !token.isBlank() && AuthStorage.currentProfile() != null
    }
    val refreshedProfile = DebugProfileInfo(
        storedProfile.displaySubauthName,
        storedProfile.avatar,
        isAuthorized,
        storedProfile.subauthInfo,
        storedProfile.lastAuthTime,
    )
    val featureFlags = viewModel.currentFeatureFlags()
    val passportScope = Passport.scope
    return DebugUiState(
        refreshedProfile,
        config,
        featureFlags,
        isLibSslForced,
        networkClientsRebuilt,
        passportScope,
        request.isOverridden,
        request.value.takeIf { request.isOverridden },
    )
}
