/*
 * Holds one schedule date: setDate parses a yyyy-MM-dd string and fills month, day of month and
 * weekday from it, returning itself for chaining.
 */
package ru.garnetix.module.multientry

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.Month
import java.time.format.DateTimeFormatter

class DateSchedule(
    var isSelected: Boolean = false
) {
    private var date: LocalDate? = null
    var dateString : String? = null
    var month: Month? = null
    var dayOfMonth: Int? = null
    var weekDay: DayOfWeek? = null

    private val firstApiFormat: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd")

    fun setDate(value: String):DateSchedule{
        dateString = value
        // A string that does not match the pattern throws here, after dateString has already been
        // updated.
        date = LocalDate.parse(value, firstApiFormat)
        month = date?.month
        dayOfMonth = date?.dayOfMonth
        weekDay = date?.dayOfWeek

        return this
    }
}
