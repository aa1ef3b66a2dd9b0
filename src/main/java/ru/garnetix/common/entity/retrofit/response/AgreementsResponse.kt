/*
 * Carries an API error and a list of agreements through the shared object-response base.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import com.google.gson.annotations.SerializedName

class AgreementsResponse(
    error: ApiError,
    data: ArrayList<Agreements>
) : BaseObjectResponse<ArrayList<AgreementsResponse.Agreements>>(error, data) {

    /**
     * Fields are nullable with null defaults, so missing JSON keys stay null; title alone is
     * mutable, and isDefault arrives as a string.
     */
    data class Agreements(
        @SerializedName("code") val code: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("text") val text: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("isDefault") val isDefaults: String? = null
    )
}
