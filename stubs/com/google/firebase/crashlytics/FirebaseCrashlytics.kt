// Stand-in for Firebase Crashlytics (not served by any registry here): the members the app calls.
// Crash reports go to an outside service, so the custom keys are only kept in memory.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    val customKeys = mutableMapOf<String, Any>()

    private var userId: String? = null

    fun setUserId(id: String) {
        userId = id
    }

    fun setCustomKey(key: String, value: Int) {
        customKeys[key] = value
    }

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
