package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

class FavoriteResponse(error: ApiError, data: Data) : BaseObjectResponse<FavoriteResponse.Data>(error, data) {

    /**
     * Whether the dialog is a favourite after the switch.
     */
    class Data(
            @SerializedName("favorite")
            val favorite: Boolean = false
    )
}
