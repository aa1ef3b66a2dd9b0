package ru.garnetix.common.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.garnetix.common.Garnetix
import ru.garnetix.common.data.RepositoryImpl

/**
 * Formats single server date-times ("yyyy-MM-dd HH:mm:ss", seconds optional) for display in the
 * app language and the device's 12/24-hour setting. Text that cannot be parsed is returned as it
 * is.
 */
object Dates {

    private val serverFormats = listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")

    /**
     * For example "Tuesday, 26 March, 12:15" (US: "Tuesday, March 26, 12:15 PM").
     */
    @JvmStatic
    fun formatSingleDateForEntry(dateTime: String): String =
        format(dateTime, if (isUs()) "EEEE, MMMM dd, " else "EEEE, dd MMMM, ")

    /**
     * Month, day, year and time, e.g. "March 26, 2024, 12:15 PM" in the US, "26 March 2024, 12:15"
     * elsewhere.
     */
    @JvmStatic
    fun formatSingleDateMDYT(date: String): String =
        format(date, if (isUs()) "MMMM dd, yyyy, " else "dd MMMM yyyy, ")

    private fun format(text: String, datePattern: String): String {
        val date = parse(text) ?: return text
        val timePattern = if (Garnetix.is24HourFormat()) "HH:mm" else "h:mm a"
        return SimpleDateFormat(datePattern + timePattern, RepositoryImpl.getInstance().getAppLocale()).format(date)
    }

    private fun parse(text: String): Date? {
        for (pattern in serverFormats) {
            try {
                return SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(text) ?: continue
            } catch (ignored: ParseException) {
            }
        }
        return null
    }

    private fun isUs() = Garnetix.getCountry() == "US"
}
