/*
 * Reply whose data is a list of Worker, passed to BaseArrayResponse without an object wrapper.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseArrayResponse
import ru.garnetix.common.entity.Worker

class WorkersResponse(error: ApiError, data: ArrayList<Worker>) : BaseArrayResponse<Worker>(error, data)
