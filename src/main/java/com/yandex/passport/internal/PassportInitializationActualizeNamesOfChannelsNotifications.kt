/*
 * Syncs existing notification channels with the names notificationHelper currently supplies,
 * recreates missing channels, and keeps the shared channel group's title current. Everything runs
 * inside one runCatching, so the first exception abandons the remaining channels and the group
 * check, and it is reported as an ERROR event.
 */
package com.yandex.passport.internal

import android.app.NotificationChannelGroup
import android.app.NotificationManager
import com.yandex.passport.R
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.push.PushChannelGroups
import com.yandex.passport.internal.report.ErrorInfo
import com.yandex.passport.internal.report.ErrorStacktrace
import com.yandex.passport.internal.report.ReportEventType

internal fun actualizeNamesOfChannelsNotifications(component: PassportProcessGlobalComponent) {
    val notificationHelper = component.notificationHelper
    val notificationManagerCompat = notificationHelper.notificationManagerCompat
    val context = notificationHelper.context

    runCatching {
        notificationHelper.channelNames
            .forEach { (channelId, name) ->
                val notificationChannel = notificationManagerCompat.getNotificationChannel(channelId)
                if (notificationChannel != null) {
                    // Work happens only when the stored name differs, so a channel that already
                    // has the right name keeps its current group and importance, even if it has no
                    // group.
                    if (notificationChannel.name != name) {
                        notificationChannel.name = name
                        notificationChannel.description = name
                        // Registering an id that already exists updates that channel's name and
                        // description in place.
                        notificationManagerCompat.createNotificationChannel(notificationChannel)

                        // For example, a com.yandex.passport channel with a stale name and no
                        // group gets the group created if it is absent, has its importance capped
                        // at IMPORTANCE_DEFAULT, and is registered a second time with the group
                        // set.
                        if (channelId == "com.yandex.passport" && notificationChannel.group == null) {
                            if (PushChannelGroups.getChannelGroup(notificationManagerCompat) == null) {
                                val group = NotificationChannelGroup(
                                    "passport_channel_group_id",
                                    context.getString(R.string.passport_am_name_notification_channel_group_yandex_id)
                                )
                                notificationManagerCompat.createNotificationChannelGroup(group)
                            }
                            if (notificationChannel.importance > NotificationManager.IMPORTANCE_DEFAULT) {
                                notificationChannel.importance = NotificationManager.IMPORTANCE_DEFAULT
                            }
                            notificationChannel.group = "passport_channel_group_id"
                            notificationManagerCompat.createNotificationChannel(notificationChannel)
                        }
                    }
                } else {
                    // No channel with this id exists, so creating it is left to
                    // notificationHelper.recreateChannel.
                    notificationHelper.recreateChannel(channelId)
                }
            }

        // This runs after the loop, so a group created there is also checked; only an existing
        // group whose name differs from the localized string is created again under the same id.
        val channelGroup = PushChannelGroups.getChannelGroup(notificationManagerCompat)
        if (channelGroup != null) {
            val groupName = context.getString(R.string.passport_am_name_notification_channel_group_yandex_id)
            if (channelGroup.name != groupName) {
                val group = NotificationChannelGroup(
                    "passport_channel_group_id",
                    groupName
                )
                notificationManagerCompat.createNotificationChannelGroup(group)
            }
        }
    }.onFailure { throwable ->
        notificationHelper.reporter.report(
            ReportEventType.ERROR,
            ErrorInfo(throwable),
            ErrorStacktrace(throwable)
        )
    }
}
