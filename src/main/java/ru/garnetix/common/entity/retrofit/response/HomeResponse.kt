/*
 * Carries a reply with a title, an image string, the blocks and an order list of strings, each
 * read by Gson from the same-named key and wrapped with an ApiError.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

class HomeResponse(error: ApiError, data: Data) : BaseObjectResponse<HomeResponse.Data>(error, data) {

    class Data(@SerializedName("title")
               val title: String,
               @SerializedName("image")
               val image: String,
               @SerializedName("blocks")
               val blocks: Blocks,
               @SerializedName("order")
               val order: ArrayList<String>)
}
