package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import com.google.gson.annotations.SerializedName as gy5

class ReasonsComplaintsResponse(
    error: ApiError,
    data: ArrayList<ReasonsComplaint>
) : BaseObjectResponse<ArrayList<ReasonsComplaintsResponse.ReasonsComplaint>>(error, data){

    /**
     * Every field defaults to null, and id is a String rather than a number.
     */
    data class ReasonsComplaint(
            @gy5("id") val id: String? = null,
            @gy5("value") val value: String? = null,
            @gy5("name") val name: String? = null
    )
}
