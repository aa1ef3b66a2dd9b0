/*
 * Carries an API error and a list of complaint reasons through the shared object-response base.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import com.google.gson.annotations.SerializedName

class ReasonsComplaintsResponse(
    error: ApiError,
    data: ArrayList<ReasonsComplaint>
) : BaseObjectResponse<ArrayList<ReasonsComplaintsResponse.ReasonsComplaint>>(error, data){

    /**
     * Each reason keeps id, value and name as nullable strings that default to null, id included.
     */
    data class ReasonsComplaint(
            @SerializedName("id") val id: String? = null,
            @SerializedName("value") val value: String? = null,
            @SerializedName("name") val name: String? = null
    )
}
