/*
 * Assembles device registration parameters in insertion order. The user token and a device UUID
 * are read from stored preferences, and the UUID is created the first time it is needed.
 */
package ru.garnetix.common.entity.retrofit.request

import java.util.UUID
import ru.garnetix.common.App
import ru.garnetix.common.data.DataRepository
import unnamed.DeviceRegistration
import unnamed.isNullOrEmpty

class DeviceRequest(registration: DeviceRegistration) : LinkedHashMap<String, String>() {
    init {
        val token = DataRepository.getInstance().preferences.userToken
        // Storing the new UUID back means later requests reuse the same value.
        var uuid = DataRepository.getInstance().preferences.uuid
        // Generate and store a device UUID on first use
        if (uuid.isNullOrEmpty()) {
            uuid = UUID.randomUUID().toString()
            DataRepository.getInstance().preferences.uuid = uuid
        }
        // A missing token becomes an empty string, so the key is still sent.
        put("user_token", token?: "")
        put("source", registration.source.value)
        App.getInstance()
        put("app", "garnetix")
        // The numeric version code is sent as text.
        put("version", App.getVersionCode().toString())
        put("device_token", registration.deviceToken)
        put("uuid", uuid.toString())
    }

}
