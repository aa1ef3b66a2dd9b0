/*
 * Decodes a JSON reply into a status, completion flags and URL, a member list and x-token fields,
 * and carries them as a Parcelable.
 */
package com.yandex.passport.data.network

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key yields null, false or an empty list rather than a
 * decoding error; members reuse GetChildrenInfoRequest's Member type.
 */
@Serializable
@Parcelize
internal data class Response(
        @SerialName("status") val status: String? = null,
        @SerialName("complete") val isComplete: Boolean = false,
        @SerialName("completion_available") val isCompletionAvailable: Boolean = false,
        @SerialName("completion_recommended") val isCompletionRecommended: Boolean = false,
        @SerialName("completion_required") val isCompletionRequired: Boolean = false,
        @SerialName("completion_url") val completionUrl: String? = null,
        @SerialName("members") val members: List<GetChildrenInfoRequest.Member> = emptyList(),
        @SerialName("xtoken_client_id") val xTokenClientId: String? = null,
        @SerialName("xtoken_need_reset") val xTokenNeedReset: Boolean = false
) : Parcelable
