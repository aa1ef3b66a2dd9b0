/*
 * Builds the parameters for a paged deals query as an insertion-ordered string map, filled once in
 * the constructor, so keys keep the order they are put in.
 */
package ru.garnetix.common.entity.retrofit.request

private const val DIRECTION_ASC = "asc"
private const val DIRECTION_DESC = "desc"

class DealsRequest(
    limit: Int,
    offset: Int,
    city: Int,
    companyId: Int,
    categories: List<Int>,
    selectedSort: String? = null
) : LinkedHashMap<String, String>() {

    init {
        put("limit", "$limit")
        put("offset", "$offset")
        // A companyId of 0 means no company, so the city is sent; otherwise only the company is
        // sent, never both.
        if (companyId == 0)
            put("city", "$city")
        else
            put("company", "$companyId")
        categories.forEachIndexed { index: Int, it: Int -> put("share_category[$index]", "$it") }
        selectedSort?.let {
            // Each known key maps to a field and a direction, e.g. "discount_desc" gives
            // filter=discount_value and order=desc; null or any other string adds neither key.
            when (it) {
                "date_asc" -> {
                    put("filter", "public_time_start")
                    put("order", DIRECTION_ASC)
                }
                "date_desc" -> {
                    put("filter", "public_time_start")
                    put("order", DIRECTION_DESC)
                }
                "discount_asc" -> {
                    put("filter", "discount_value")
                    put("order", DIRECTION_ASC)
                }
                "discount_desc" -> {
                    put("filter", "discount_value")
                    put("order", DIRECTION_DESC)
                }
            }
        }
    }
}
