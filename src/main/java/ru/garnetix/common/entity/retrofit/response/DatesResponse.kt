/*
 * Lists dates from an array-shaped response and passes them to BaseArrayResponse with the
 * ApiError. Each date pairs a day string with flags for which parts of that day are open.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseArrayResponse

class DatesResponse(error: ApiError, data: ArrayList<Date>) : BaseArrayResponse<DatesResponse.Date>(error, data) {

    /**
     * The JSON object under "writable" fills dayTime.
     */
    class Date(
            @SerializedName("day")
            val day: String,
            @SerializedName("writable")
            val dayTime: DayTime)

    /**
     * Here the "day" key fills afternoon.
     */
    class DayTime(
            @SerializedName("morning")
            val morning: Boolean,
            @SerializedName("day")
            val afternoon: Boolean,
            @SerializedName("evening")
            val evening: Boolean,
            @SerializedName("night")
            val night: Boolean)
}
