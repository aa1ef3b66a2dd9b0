/*
 * Form fields for a page of operations, filtered by company only when companyId is not null.
 */
package ru.garnetix.common.entity.retrofit.request

class OperationsRequest(limit: Int, offset: Int, companyId: String?) : HashMap<String, String>() {

    init {
        put("limit", "$limit")
        put("offset", "$offset")
        companyId?.let { put("company", it) }
    }
}
