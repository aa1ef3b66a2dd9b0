package ru.garnetix.migration.entity.retrofit.request

import ru.garnetix.migration.entity.Filter
import ru.garnetix.model.dashboard.Category
import ru.garnetix.preferences.Preferences

/**
 * Every value becomes a query parameter. The cityId default is read from Preferences when the
 * request is built.
 */
class CatalogRequest(val limit: Int, val offset: Int, val filter: Filter = Filter(), val category: Category? = null,
                     val query: String? = null, val cityId: Int = Preferences.getInstance().getCity().getId()) : HashMap<String, String?>() {

    init {
        this["city_id"] = cityId.toString()
        this["country"] = Preferences.getInstance().getCheckedCountryCode()
        // Null when no sort type is selected.
        this["sort"] = (filter.sortTypes.getItems().firstOrNull({ it.selected })?.id)
        this["limit"] = "$limit"
        this["offset"] = "$offset"
        // "categories[]" from the argument and "categories[i]" from the filter are different keys,
        // so both can be sent.
        category?.let { this["categories[]"] = it.id.toString() }
        filter.districts.getItems().filter { it.selected }.forEachIndexed({ index, item -> this["district[$index]"] = item.id })
        filter.metros.getItems().filter { it.selected }.forEachIndexed({ index, item -> this["metro[$index]"] = item.id })

        // a type is sent only when the "all" entry exists and is not selected
        if (filter.types.getItems().firstOrNull { it.id == "all" }?.selected == false)
            this["type"] = (filter.types.getItems().firstOrNull { it.selected })?.id
        filter.categories.getItems().filter { it.selected }.forEachIndexed({ index, item -> this["categories[$index]"] = item.id })

        if (query != null && query.isNotEmpty()) {
            // The query is split on single spaces, so repeated spaces give empty terms.
            val queries = query.split(" ")
            if (queries.isNotEmpty()) {
                queries.forEachIndexed({ index, value -> this["query[$index]"] = value })
            }
        }

        val geoPoint = Preferences.getInstance().getLastGeoPoint()
        this["lat"] = "${geoPoint.latitude}"
        this["lng"] = "${geoPoint.longitude}"
    }
}
