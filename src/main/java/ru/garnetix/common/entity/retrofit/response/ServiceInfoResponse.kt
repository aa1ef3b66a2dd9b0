package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Service

/**
 * For each asked service id, the masters who do it: master id to the service as that master does
 * it (price, time).
 */
class ServiceInfoResponse(error: ApiError, data: LinkedHashMap<Int, HashMap<Int, Service>>) :
    BaseObjectResponse<LinkedHashMap<Int, HashMap<Int, Service>>>(error, data)
