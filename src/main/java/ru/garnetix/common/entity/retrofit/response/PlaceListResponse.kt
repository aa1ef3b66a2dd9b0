/*
 * Reply whose data object wraps a list of Booking, read without a key annotation.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.groupservice.Booking

/**
 * With no SerializedName, Gson matches the JSON key to the field name bookings; the list defaults
 * to null.
 */
class PlaceListResponse(error: ApiError, data: Data) : BaseObjectResponse<PlaceListResponse.Data>(error, data) {

    /**
     * The chosen group sessions with their free places.
     */
    class Data(
            val bookings: ArrayList<Booking>? = null
    )
}
