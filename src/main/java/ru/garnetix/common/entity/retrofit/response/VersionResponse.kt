/*
 * Gson maps a version response into an integer version and a critical flag; both are primitives,
 * so missing keys read as 0 and false.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

class VersionResponse(error: ApiError, data: Data) : BaseObjectResponse<VersionResponse.Data?>(error, data) {
    class Data(
        @SerializedName("version")
        val version: Int,
        @SerializedName("critical")
        val critical: Boolean
    )
}
