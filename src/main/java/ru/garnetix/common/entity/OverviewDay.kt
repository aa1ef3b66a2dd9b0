/*
 * Wraps a JournalDay with four time-of-day flags copied once from a DatesResponse.DayTime at
 * construction; the has accessors just return those flags, which stay writable afterward.
 */
package ru.garnetix.common.entity

import android.os.Parcelable
import ru.garnetix.common.entity.retrofit.response.DatesResponse
import java.util.Calendar

class OverviewDay(
    calendar: Calendar,
    dayTime: DatesResponse.DayTime
) : JournalDay(calendar), Parcelable {
    var morning: Boolean
    var day: Boolean
    var evening: Boolean
    var night: Boolean


    fun hasEvening(): Boolean {
        return evening
    }

    fun hasDay(): Boolean {
        return day
    }

    fun hasMorning(): Boolean {
        return morning
    }

    fun hasNight(): Boolean {
        return night
    }

    init {
        morning = dayTime.morning
        // The day flag takes its value from the response's afternoon field.
        day = dayTime.afternoon
        evening = dayTime.evening
        night = dayTime.night
    }
}
