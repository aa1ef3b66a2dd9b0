package ru.garnetix.firebase

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.network.appservices.SendDeviceTokenService
import ru.garnetix.common.utils.Constants
import ru.garnetix.firebase.json.JSON

/**
 * Receives the app's pushes. Each one goes to GarnetixActivity's receiver, which acts on it while
 * the activity is open; while the app is in the background a push with a message is also shown as
 * a notification that opens GarnetixActivity with the push's params.
 */
class GarnetixMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val params = message.data[Constants.JSON.PARAMS]
        val text = message.data[Constants.JSON.MESSAGE]

        val extra = Bundle().apply {
            params?.let { putString(Constants.JSON.PARAMS, it) }
            text?.let { putString(Constants.JSON.MESSAGE, it) }
        }
        sendBroadcast(Intent(Garnetix.PUSH_BROADCAST).setPackage(packageName).putExtra(EXTRA, extra))

        if (!text.isNullOrEmpty() && !isAppInForeground()) showNotification(params, text)
    }

    /**
     * The token is stored and sent to the server along with the signed-in user, if any.
     */
    override fun onNewToken(token: String) {
        RepositoryImpl.getInstance().setDeviceToken(token)
        SendDeviceTokenService.start()
    }

    private fun isAppInForeground(): Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    /**
     * Pushes of one type share a notification, so a newer one replaces the one shown.
     */
    private fun showNotification(params: String?, text: String) {
        val manager = NotificationManagerCompat.from(this)
        if (!manager.areNotificationsEnabled()) return
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(getString(R.string.app_name))
                .build()
        )

        val id = params?.let { JSON(it).getString(Constants.PUSH.TYPE) }.hashCode()
        val open = Intent(this, GarnetixActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        params?.let { open.putExtra(EXTRA, it) }
        val contentIntent = PendingIntent.getActivity(
            this, id, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_notification)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .build()
        manager.notify(id, notification)
    }

    private companion object {
        // The extra GarnetixActivity reads: a bundle for its receiver, the params text when opened
        const val EXTRA = "extra"
        const val CHANNEL_ID = "garnetix_push"
    }
}
