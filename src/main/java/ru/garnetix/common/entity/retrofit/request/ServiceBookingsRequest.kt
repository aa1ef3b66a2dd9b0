package ru.garnetix.common.entity.retrofit.request

/**
 * Sessions of one group class; null filters are left out, [weekend] keeps Saturdays and Sundays
 * only.
 */
class ServiceBookingsRequest(
    companyId: Int,
    month: String?,
    date: String?,
    dayParts: ArrayList<String>?,
    weekend: Boolean,
    serviceId: String?
) : HashMap<String, String>() {

    init {
        put("company", "$companyId")
        month?.let { put("month", it) }
        date?.let { put("date", it) }
        dayParts?.forEachIndexed { index, part -> put("day_part[$index]", part) }
        if (weekend) {
            put("day_number[0]", "6")
            put("day_number[1]", "7")
        }
        serviceId?.let { put("service", it) }
    }
}
