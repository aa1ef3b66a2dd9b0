// Stand-in for Firebase Cloud Messaging's service base (firebase-messaging is not served here): the
// members the app's push service overrides. No push server is reached, so nothing calls them but
// the app and its tests.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) = Unit

    open fun onNewToken(token: String) = Unit

    override fun onBind(intent: Intent?): IBinder? = null
}
