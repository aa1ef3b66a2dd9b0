/*
 * Pairs an ApiError with the examples from the list key and a count from the count key; count is
 * kept as sent, not taken from the list size.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Example

class ExamplesResponse(error: ApiError, data: Data) : BaseObjectResponse<ExamplesResponse.Data>(error, data) {

    class Data(@SerializedName("list")
               val examples: List<Example>,
               @SerializedName("count")
               val count: Int)
}
