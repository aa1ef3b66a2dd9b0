package ru.garnetix.common.entity.retrofit.request

/**
 * A page of a company's group classes; null filters are left out, [weekend] keeps Saturdays and
 * Sundays only.
 */
class GroupServicesRequest(
    companyId: Int,
    month: String?,
    date: String?,
    dayParts: ArrayList<String>?,
    weekend: Boolean,
    limit: Int,
    offset: Int
) : HashMap<String, String>() {

    init {
        put("company", "$companyId")
        month?.let { put("month", it) }
        date?.let { put("date", it) }
        dayParts?.forEachIndexed { index, part -> put("day_part[$index]", part) }
        put("limit", "$limit")
        put("offset", "$offset")
        if (weekend) {
            put("day_number[0]", "6")
            put("day_number[1]", "7")
        }
    }
}
