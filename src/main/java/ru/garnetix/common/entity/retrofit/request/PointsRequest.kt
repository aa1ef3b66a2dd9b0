/*
 * Turns the visible map area, zoom, category, filter choices and search text into query
 * parameters, kept in insertion order.
 */
package ru.garnetix.common.entity.retrofit.request

import com.google.android.gms.maps.model.VisibleRegion

import java.util.LinkedHashMap

import ru.garnetix.common.entity.Category
import ru.garnetix.common.entity.Filter

class PointsRequest(
    visibleRegion: VisibleRegion,
    filter: Filter = Filter(),
    query: String? = null,
    category: Category? = null,
    zoom: Float
) : LinkedHashMap<String, String>() {
    init {
        // Two opposite corners are sent: lat_1/lng_2 from near-right, lat_2/lng_1 from far-left.
        put("lat_1", visibleRegion.nearRight.latitude.toString())
        put("lng_1", visibleRegion.farLeft.longitude.toString())
        put("lat_2", visibleRegion.farLeft.latitude.toString())
        put("lng_2", visibleRegion.nearRight.longitude.toString())
        put("zoom", zoom.toString())
        category?.let { put("categories[]", it.id) }
        // Indexes count only selected items, so categories[0] is the first selected one.
        filter.categories.items.filter { it.selected }.forEachIndexed { i, filterable ->
            put("categories[$i]", filterable.id)
        }
        // A type is sent only if an "all" item exists and is unselected; then the first selected
        // item's id is used.
        filter.types.items.find { it.id == "all" }?.let {
            if (!it.selected) {
                filter.types.items.find { it.selected }?.id?.let { id ->
                    put("type", id)
                }
            }
        }
        query?.let { put("query", it) }
    }
}
