/*
 * Request body for the cookie call, written by Gson under snake_case keys: device UUID, optional
 * user and AppMetrica ids, OS version, timezone, locale and region, with the model defaulting to
 * "Android".
 */
package ru.garnetix.common.data.icookie.entity

import com.google.gson.annotations.SerializedName

data class ICookieBody(
    @SerializedName("device_uuid")
    val uuid: String,
    @SerializedName("user_id")
    val userId: String?,
    @SerializedName("appmetrica_device_id")
    val appMetricaDeviceId: String?,
    @SerializedName("device_model")
    val model: String = "Android",
    @SerializedName("os_version")
    val osVersion: String,
    @SerializedName("timezone")
    val timezone: String,
    @SerializedName("locale")
    val locale: String,
    @SerializedName("region")
    val region: String
)
