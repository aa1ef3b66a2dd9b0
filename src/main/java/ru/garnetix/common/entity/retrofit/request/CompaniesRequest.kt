/*
 * Builds form fields for a page of the given companies. For example, ids [5, 9] become ids[0]=5
 * and ids[1]=9.
 */
package ru.garnetix.common.entity.retrofit.request

class CompaniesRequest(
    companyIds: List<Int>,
    count: Int = 20,
    offset: Int = 0
) : HashMap<String, String>() {

    init {
        companyIds.forEachIndexed { index, id -> put("ids[$index]", "$id") }
        put("limit", "$count")
        put("offset", "$offset")
    }
}
