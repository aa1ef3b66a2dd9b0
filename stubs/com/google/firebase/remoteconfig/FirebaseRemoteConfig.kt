// Stand-in for Firebase Remote Config (not served by any registry here): the members the app calls.
// Its server can't be had, so a fetch always fails and values come from the defaults.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val defaults = mutableMapOf<String, Any>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    fun setDefaultsAsync(values: Map<String, Any>): Task<Void?> {
        defaults.putAll(values)
        return Tasks.forResult(null)
    }

    fun fetchAndActivate(): Task<Boolean> = Tasks.forException(IllegalStateException("no remote config server"))

    fun getString(key: String): String = defaults[key]?.toString() ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
