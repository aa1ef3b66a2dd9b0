/*
 * Carries dates, months and group services; with no SerializedName, Gson matches the keys dates,
 * months and services by field name, and private setters keep other code from changing them.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.groupservice.GroupServices
import ru.garnetix.common.entity.groupservice.Month

class GroupServicesResponse(error: ApiError, data: Data) : BaseObjectResponse<GroupServicesResponse.Data>(error, data) {

    class Data {
        var dates: List<String>? = null
            private set
        var months: List<Month>? = null
            private set
        var services: GroupServices? = null
            private set
    }
}
