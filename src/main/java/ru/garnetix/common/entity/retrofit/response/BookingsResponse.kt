/*
 * Wraps booking data in the shared BaseObjectResponse together with an ApiError. Every Data field
 * defaults to null, so a response that lacks any of months, dates, services or currency still
 * builds.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.groupservice.Month
import ru.garnetix.common.entity.groupservice.ServiceBooking

class BookingsResponse(error: ApiError, data: Data) : BaseObjectResponse<BookingsResponse.Data>(error, data) {

    class Data(
        val months: List<Month>? = null,
        val dates: List<String>? = null,
        val services: MutableList<ServiceBooking>? = null,
        val currency: Currency? = null
    )
}
