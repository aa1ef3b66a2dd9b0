/*
 * Saves the notification setting of the settings screen. The setting is read from
 * notificationChange and wrapped in a SaveUserRequest, and the blocking repository call runs off
 * the main thread. Any failure is returned inside the Result rather than thrown.
 */
package ru.garnetix.feature_more.notifications

import ru.garnetix.common.entity.retrofit.request.SaveUserRequest

import unnamed.NotificationSettingsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NotificationSettingsViewModel.saveNotificationChange(): Result<Any?> {
    // Sends whatever notificationChange holds at the moment of the call.
    val saveUserRequest = SaveUserRequest.createNotificationChange(this.notificationChange.value)
    // blockingGet holds the thread until the call finishes, which is why it runs on the IO
    // dispatcher. runCatching turns any exception into a failed Result.
    return withContext(Dispatchers.IO) { runCatching { repository.apiUserSave(saveUserRequest).blockingGet() } }
}
