/*
 * Reply whose data object wraps a list of Discount read from the JSON key "list".
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Discount

class UserDiscountResponse(error: ApiError, data: Data) : BaseObjectResponse<UserDiscountResponse.Data>(error, data) {

    /**
     * Stored as discounts and null by default, so readers must handle a missing list.
     */
    class Data(
            @SerializedName("list")
            val discounts: ArrayList<Discount>? = null
    )
}
