package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

class DialogNotifyResponse(error: ApiError, data: Data) : BaseObjectResponse<DialogNotifyResponse.Data>(error, data) {

    /**
     * Whether notifications of the dialog are on after the switch.
     */
    class Data(
            @SerializedName("notify")
            val isNotify: Boolean = false
    )
}
