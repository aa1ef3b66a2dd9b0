/*
 * Holds a booking confirmation's message and success text. Their setters are private, so other
 * code can read these values but cannot assign them.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

class ConfirmBookingResponse(error: ApiError, data: Data) : BaseObjectResponse<ConfirmBookingResponse.Data>(error, data) {

    class Data {
        var message: String? = null
            private set
        var success: String? = null
            private set
    }
}
