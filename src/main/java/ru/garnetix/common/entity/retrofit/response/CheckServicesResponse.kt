/*
 * Pairs an optional employee with an optional list of services, read from the "employee" and
 * "services" keys. Both default to null, so either may be absent from the reply.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.Worker

class CheckServicesResponse(error: ApiError, data: Data) : BaseObjectResponse<CheckServicesResponse.Data>(error, data) {

    class Data(
            @SerializedName("employee")
            val employee: Worker? = null,
            @SerializedName("services")
            val services: ArrayList<Service>? = null
    )
}
