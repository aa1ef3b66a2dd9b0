// Stand-in for Firebase Cloud Messaging's service base (firebase-messaging is not served here): the
// members the app's push service overrides, and the intent handling of the real base class. No push
// server is reached; a push comes as the platform delivers it, an intent with the MESSAGING_EVENT
// action and the data as extras started on the service the manifest declares, and a new token as a
// NEW_TOKEN intent with the token under "token". The stand-in handles each on the calling thread.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) = Unit

    open fun onNewToken(token: String) = Unit

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "com.google.firebase.MESSAGING_EVENT" -> onMessageReceived(RemoteMessage(intent.extras ?: Bundle()))
            "com.google.firebase.messaging.NEW_TOKEN" -> intent.getStringExtra("token")?.let { onNewToken(it) }
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
