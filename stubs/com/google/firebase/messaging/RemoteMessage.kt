// Stand-in for Firebase Cloud Messaging's message (firebase-messaging is not served here): a push
// with its data payload, built from the bundle of its intent as the real one is.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {
    /**
     * The payload's key-value pairs; values that are not strings are left out.
     */
    val data: Map<String, String>
        get() = bundle.keySet().mapNotNull { key -> bundle.getString(key)?.let { key to it } }.toMap()
}
