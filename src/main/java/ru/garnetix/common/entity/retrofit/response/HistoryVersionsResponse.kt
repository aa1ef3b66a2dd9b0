/*
 * Returns one page of history versions together with a more flag for paging.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.HistoryVersion

class HistoryVersionsResponse(error: ApiError, data: Data) : BaseObjectResponse<HistoryVersionsResponse.Data>(error, data) {

    /**
     * Every parameter has a default, so Kotlin adds a no-argument constructor; a missing key
     * leaves list empty and more true.
     */
    data class Data(@SerializedName("list")
                    val list: ArrayList<HistoryVersion>? = ArrayList(),
                    @SerializedName("more")
                    var more: Boolean = true)
}
