package ru.garnetix.migration.module.navigation.catalog.filter

/**
 * Actions of the catalog filter: its choice rows, the toggles and applying or clearing it.
 */
interface FilterVMInterface {
    fun onCityClicked()
    fun onCategoriesClicked()
    fun onMetrosClicked()
    fun onDistrictClicked()
    fun onSortingClicked()
    fun onExecutorClicked()
    fun onVipClicked()
    fun onAwardsClicked()
    fun onFilterApply()
    fun onFilterCleared()
}
