/*
 * Holds a count plus an optional list of companies, read from the "count" and "list" keys. When a
 * key is absent, count defaults to 0 and list to null.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Company

class CountResponse(error: ApiError, data: Data) : BaseObjectResponse<CountResponse.Data>(error, data) {

    class Data(
            @SerializedName("count")
            val count: Int = 0,
            @SerializedName("list")
            val list: ArrayList<Company>? = null
    )
}
