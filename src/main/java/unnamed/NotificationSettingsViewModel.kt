package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.garnetix.common.core.BaseView
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.feature_more.R
import ru.garnetix.feature_more.notifications.saveNotificationChange

/**
 * Notification settings: withPush is the saved "shares_push" value the screen was opened with,
 * notificationChange the value its toggle holds now; save sends it through the user save.
 */
class NotificationSettingsViewModel : BaseViewModel<BaseView>() {
    val withPush = MutableLiveData<Int>()
    val notificationChange = MutableLiveData<Int>()

    override fun init() {
        if (notificationChange.value == null) notificationChange.value = withPush.value ?: 0
    }

    fun save() {
        showProgressDialog()
        viewModelScope.launch {
            saveNotificationChange()
                .onSuccess {
                    hideProgressDialog()
                    withPush.value = notificationChange.value
                    view?.showMessage(R.string.notifications_saved)
                }
                .onFailure { onError(it) }
        }
    }
}
