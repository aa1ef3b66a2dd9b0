/*
 * Gson body that wraps an optional Ym payload under the __ym key.
 */
package ru.garnetix.common.data.icookie.entity

import com.google.gson.annotations.SerializedName

data class SendMetricaRequest(
    @SerializedName("__ym")
    val ym: Ym? = null
)
