package ru.garnetix.feature_more.notifications

import ru.garnetix.common.entity.retrofit.request.SaveUserRequest

import unnamed.NotificationSettingsViewModel

internal suspend fun NotificationSettingsViewModel.saveNotificationChange(): Result<Any?> {
    // Sends whatever notificationChange holds at the moment of the call.
    val saveUserRequest = SaveUserRequest.createNotificationChange(this.notificationChange.value)
    return dataRepository.saveUser(saveUserRequest)
}
