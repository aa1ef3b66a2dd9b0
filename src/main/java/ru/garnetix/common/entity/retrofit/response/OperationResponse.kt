/*
 * Reply whose data object wraps a list of Operation read from the JSON key "list".
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Operation

class OperationResponse(error: ApiError, data: Data) : BaseObjectResponse<OperationResponse.Data>(error, data) {

    /**
     * The list is stored as operations and defaults to null, so readers must handle a missing
     * list.
     */
    class Data(
            @SerializedName("list")
            val operations: ArrayList<Operation>? = null
    )
}
