/*
 * Holds the notification settings root and its shares-push switch. inflate finds the switch once,
 * so callers using the constructor directly must pass the matching view.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import ru.garnetix.feature_more.R

class FragmentNotificationSettingsBinding(
    private val rootView: View,
    val switchSharesPush: SwitchCompat
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FragmentNotificationSettingsBinding {
            val root = inflater.inflate(R.layout.fragment_notification_settings, parent, false)
            // A layout without switch_shares_push gives null here, which the non-null parameter
            // rejects with an exception.
            return FragmentNotificationSettingsBinding(root, root.findViewById(R.id.switch_shares_push))
        }
    }
}
