/*
 * Builds a points request from the region's area, the current filter, search text and category,
 * and the given radius, then asks the repository for map points.
 */
package ru.garnetix.feature_catalog.map

import ru.garnetix.common.entity.retrofit.request.PointsRequest
import unnamed.MapRegion

internal suspend fun MapCatalogViewModel.loadCatalog(region: MapRegion, radius: Float) = repository
    .getPoints(
        PointsRequest(
            region = region.area,
            filter = filter,
            description = search.value,
            rubric = category,
            radius = radius
        )
    )
