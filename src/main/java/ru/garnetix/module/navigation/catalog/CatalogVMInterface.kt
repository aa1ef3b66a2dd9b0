package ru.garnetix.module.navigation.catalog

import android.location.Address

import ru.garnetix.common.entity.Filter

/**
 * What the catalog screen asks of its view model.
 */
interface CatalogVMInterface {

    fun onCompanyClicked(companyId: Int, name: String?)

    fun onFilterClicked()

    fun onCityClicked()

    fun onMapClicked()

    /** Drops the loaded pages; with load the view starts again from the first page. */
    fun resetAndLoad(load: Boolean = true)

    fun changeFavorite(companyId: Int)

    fun clearSearch()

    fun onNewLocation(location: Address)

    fun onPermissionReceived()

    fun onFilterReceived(filter: Filter)
}
