package ru.garnetix.common.entity.retrofit.request

import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Category
import ru.garnetix.common.entity.Filter

/**
 * Company list page for the current city, with the filter, category and search words.
 */
class CatalogRequest(
    limit: Int,
    offset: Int,
    filter: Filter = Filter(),
    category: Category? = null,
    query: String? = null
) : HashMap<String, String>() {

    init {
        val repository = RepositoryImpl.getInstance()
        put("city_id", repository.city.id.toString())
        put("country", repository.checkedCountryCode)
        filter.sortTypes.items.firstOrNull { it.selected }?.id?.let { put("sort", it) }
        put("limit", "$limit")
        put("offset", "$offset")
        category?.id?.let { put("categories[]", it) }
        filter.metros.items.filter { it.selected }.mapNotNull { it.id }
            .forEachIndexed { index, id -> put("metro[$index]", id) }
        if (filter.types.items.firstOrNull { it.id == "all" }?.selected == false)
            filter.types.items.firstOrNull { it.selected }?.id?.let { put("type", it) }
        filter.categories.items.filter { it.selected }.mapNotNull { it.id }
            .forEachIndexed { index, id -> put("categories[$index]", id) }
        if (filter.vip.item) put("vip", "1")
        if (filter.awards.item) put("awards", "1")
        if (!query.isNullOrEmpty())
            query.split(" ").forEachIndexed { index, word -> put("query[$index]", word) }
        val geoPoint = repository.lastGeoPoint
        put("lat", "${geoPoint.latitude}")
        put("lng", "${geoPoint.longitude}")
    }
}
