package ru.garnetix.common.entity.retrofit.request

import ru.garnetix.common.utils.Paging

/**
 * A page of work examples, of one company when [company] is not 0, or only the liked ones.
 */
class ExamplesRequest(paging: Paging, company: Int, favorite: Boolean) : HashMap<String, String>() {

    init {
        put("limit", "${paging.limit}")
        put("offset", "${paging.offset}")
        if (company != 0) put("company", "$company")
        put("favorite", if (favorite) "1" else "0")
    }
}
