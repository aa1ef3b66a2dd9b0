/*
 * Reply whose data object wraps a list of Company read from the JSON key "list".
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Company

class CompaniesResponse(error: ApiError, data: Data) : BaseObjectResponse<CompaniesResponse.Data>(error, data) {

    /**
     * The list defaults to null, not empty, so callers must check it before reading.
     */
    class Data(
            @SerializedName("list")
            val list: ArrayList<Company>? = null
    )
}
