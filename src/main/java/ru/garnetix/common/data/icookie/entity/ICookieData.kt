/*
 * Response parsed by Gson: the update and reset flags are nullable ints declared with a default of
 * 0, and the cookie and yandexuid values default to null.
 */
package ru.garnetix.common.data.icookie.entity

import com.google.gson.annotations.SerializedName

data class ICookieData(
    @SerializedName("need_update_garnetix")
    val needUpdate: Int? = 0,
    @SerializedName("need_reset_uid")
    val needReset: Int? = 0,
    @SerializedName("garnetix")
    val iCookie: String? = null,
    @SerializedName("yandexuid")
    val yandexUid: String? = null
)
