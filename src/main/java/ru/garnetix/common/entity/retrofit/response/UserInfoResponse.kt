/*
 * Gson maps a user-info response into the User plus lists of balance and bonus amounts, each an
 * iso string paired with a float value.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.User

class UserInfoResponse(error: ApiError, data: Data) : BaseObjectResponse<UserInfoResponse.Data?>(error, data) {

    class Data {
        @SerializedName("user")
        var user: User? = null

        @SerializedName("balance")
        var balance: ArrayList<Balance> = ArrayList()

        @SerializedName("bonus")
        var bonus: ArrayList<Bonus> = ArrayList()
    }

    class Balance {
        @SerializedName("iso")
        var iso: String? = null

        @SerializedName("value")
        var value = 0f
    }

    class Bonus {
        @SerializedName("iso")
        var iso: String? = null

        @SerializedName("value")
        var value = 0f
    }
}
