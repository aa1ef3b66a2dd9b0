/*
 * Holds a reviews response whose Data Gson fills through field annotations: the total as a String,
 * plus two nullable lists, reviews and myReviews, whose elements may also be null.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Review

class ReviewsResponse(error: ApiError, data: Data) : BaseObjectResponse<ReviewsResponse.Data>(error, data) {
    class Data(
            @field:SerializedName("total") var total: String? = null,
            @field:SerializedName("reviews") var reviews: ArrayList<Review?>? = null,
            @field:SerializedName("myReviews") var myReviews: ArrayList<Review?>? = null
    )
}
