package ru.garnetix.module.navigation.catalog.map

import android.location.Address

import com.google.android.gms.maps.model.VisibleRegion

import com.google.maps.android.clustering.ClusterManager
import ru.garnetix.common.entity.Filter
import ru.garnetix.common.entity.retrofit.response.PointsResponse.Point

/**
 * What the map catalog screen asks of its view model.
 */
interface MapCatalogVMInterface {

    fun loadCatalog(visibleRegion: VisibleRegion, zoom: Float)

    fun clearSearch()

    fun onNewLocation(location: Address)

    fun onFilterReceived(filter: Filter)

    fun onMapReady(clusterManager: ClusterManager<Point>)

    fun onFilterItemClicked()

    /** Loads the companies of a cluster by their ids. */
    fun loadCompanies(companies: List<Int>)

    fun loadCompany(company: Int)

    fun resetAndLoad(load: Boolean = true)

    /** Shows the companies found in the visible region. */
    fun onFoundButtonClicked()
}
