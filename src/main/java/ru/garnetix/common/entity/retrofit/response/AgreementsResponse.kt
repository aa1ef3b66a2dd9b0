package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import com.google.gson.annotations.SerializedName as gy5

class AgreementsResponse(
    error: ApiError,
    data: ArrayList<Agreements>
) : BaseObjectResponse<ArrayList<AgreementsResponse.Agreements>>(error, data) {

    /**
     * All fields default to null. isDefaults holds the isDefault key as a String, and only title
     * is mutable.
     */
    data class Agreements(
        @gy5("code") val code: String? = null,
        @gy5("name") val name: String? = null,
        @gy5("title") var title: String? = null,
        @gy5("text") val text: String? = null,
        @gy5("description") val description: String? = null,
        @gy5("isDefault") val isDefaults: String? = null
    )
}
