/*
 * Holds a page of deals with its total and a more flag, plus optional category and sort lists that
 * default to null. The "sort" key fills sorting, and the whole Data goes to BaseObjectResponse
 * with the ApiError.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Deal
import ru.garnetix.common.entity.DealCategory
import ru.garnetix.common.entity.SimpleItem

class DealsResponse(error: ApiError, data: Data) : BaseObjectResponse<DealsResponse.Data>(error, data) {

    class Data(
            @SerializedName("list")
            var list: ArrayList<Deal>,
            @SerializedName("total")
            var total: Int,
            @SerializedName("more")
            var more: Boolean,
            @SerializedName("categories")
            var categories: List<DealCategory>? = null,
            @SerializedName("sort")
            var sorting: List<SimpleItem>? = null
    )
}
