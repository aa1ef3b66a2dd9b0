/*
 * Wraps a Promocode with an ApiError; its constructor takes data first, the superclass error
 * first.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Promocode

class PromocodeResponse(data: Promocode, error: ApiError): BaseObjectResponse<Promocode>(error, data)
