package ru.garnetix.feature_more.notifications

import android.view.View
import androidx.lifecycle.ViewModelProvider
import unnamed.NotificationSettingsViewModel

/** The screen's view model, kept by the fragment across configuration changes. */
internal fun createNotificationSettingsViewModel(fragment: NotificationsSettingsFragment) =
    ViewModelProvider(fragment)[NotificationSettingsViewModel::class.java]

/** The toolbar's save action: sends the toggle's value. */
internal class SaveClickListener(private val fragment: NotificationsSettingsFragment) : View.OnClickListener {
    override fun onClick(v: View) = fragment.notificationSettingsViewModel.save()
}
