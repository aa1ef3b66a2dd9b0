/*
 * Sends a save-user data change built from the current values of loadingState and errorState, each
 * cast to a nullable String; a value of any other type makes the cast throw.
 */
package ru.garnetix.feature_more.profile.info

import ru.garnetix.common.entity.retrofit.request.SaveUserRequest
import unnamed.UserViewModel

internal suspend fun UserViewModel.changeUserRequest() =
    repository.saveUser(SaveUserRequest.createDataChange(loadingState.value as String?, errorState.value as String?))
