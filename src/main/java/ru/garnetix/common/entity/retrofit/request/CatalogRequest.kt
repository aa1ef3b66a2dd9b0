/*
 * Builds the query-parameter map for a catalog request. It takes paging values, an optional
 * category and text query, and the selections held in a Filter. It also adds the country code and
 * last geo point, which it reads from the repository singleton at construction.
 */
package ru.garnetix.common.entity.retrofit.request

import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Category
import ru.garnetix.common.entity.Filter

/**
 * Every value becomes a query parameter. The cityId default is read from the repository when the
 * request is built.
 */
class CatalogRequest(val limit: Int, val offset: Int, val filter: Filter = Filter(), val category: Category? = null,
                     val query: String? = null, val cityId: Int = RepositoryImpl.getInstance().city.id) : HashMap<String, String?>() {

    init {
        this["city_id"] = cityId.toString()
        this["country"] = RepositoryImpl.getInstance().checkedCountryCode
        // Sort gets the id of the first selected sort type, or null when no sort type is selected.
        this["sort"] = (filter.sortTypes.items.firstOrNull({ it.selected })?.id)
        this["limit"] = "$limit"
        this["offset"] = "$offset"
        category?.let { this["categories[]"] = it.id.toString() }
        // Selected metros are numbered by their position among the selected items only, so two
        // selected entries give metro[0] and metro[1].
        filter.metros.items.filter { it.selected }.forEachIndexed({ index, item -> this["metro[$index]"] = item.id })

        // a type is sent only when the "all" entry exists and is not selected
        if (filter.types.items.firstOrNull { it.id == "all" }?.selected == false)
            this["type"] = (filter.types.items.firstOrNull { it.selected })?.id
        filter.categories.items.filter { it.selected }.forEachIndexed({ index, item -> this["categories[$index]"] = item.id })
        if (filter.vip.item) this["vip"] = "1"
        if (filter.awards.item) this["awards"] = "1"

        if (query != null && query.isNotEmpty()) {
            // The split is on single spaces, so "red  shoes" yields query[0]="red", query[1]=""
            // and query[2]="shoes".
            val queries = query.split(" ")
            if (queries.isNotEmpty()) {
                queries.forEachIndexed({ index, value -> this["query[$index]"] = value })
            }
        }

        // Coordinates are always sent, taken from the repository's last geo point at the moment
        // the request is built.
        val geoPoint = RepositoryImpl.getInstance().lastGeoPoint
        this["lat"] = "${geoPoint.latitude}"
        this["lng"] = "${geoPoint.longitude}"
    }
}
