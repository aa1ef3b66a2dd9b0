/*
 * Reply whose data object wraps Balance entries read from the JSON key "list".
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.Balance
import ru.garnetix.common.entity.BaseObjectResponse

/**
 * The "list" key fills bonuses, a read-only List that defaults to null.
 */
class UserBalanceResponse(error: ApiError, data: Data) : BaseObjectResponse<UserBalanceResponse.Data>(error, data) {

    /**
     * The user's money balance in each company.
     */
    class Data(
            @SerializedName("list")
            val bonuses: List<Balance>? = null
    )
}
