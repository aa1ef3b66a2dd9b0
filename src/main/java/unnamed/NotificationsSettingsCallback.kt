package unnamed

import ru.garnetix.feature_more.notifications.NotificationsSettingsFragment

/**
 * Shows the notification setting on the screen's toggle (1 is on); a flip of the toggle becomes
 * the view model's new notificationChange. Variant tells which of the screen's observers it is.
 */
class NotificationsSettingsCallback(
    private val fragment: NotificationsSettingsFragment,
    val variant: Int
) : (Int?) -> Unit {
    override fun invoke(value: Int?) {
        val toggle = fragment.binding?.switchSharesPush ?: return
        toggle.setOnCheckedChangeListener(null)
        toggle.isChecked = value == 1
        toggle.setOnCheckedChangeListener { _, checked ->
            fragment.notificationSettingsViewModel.notificationChange.value = if (checked) 1 else 0
        }
    }
}
