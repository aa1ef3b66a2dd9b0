/*
 * Holds the filter state for the catalog filter screen. init resets the filter when the repository
 * city differs from the last published city, then requests metros and categories for that city if
 * the filter exists and is not yet loaded. The click handlers ask the view to show a picker for
 * one part of the filter, and do nothing when that part is null. Toggle and clear handlers change
 * the filter in place and republish it through providerFilter.
 */
package ru.garnetix.module.navigation.catalog.filter

import androidx.lifecycle.MutableLiveData
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.entity.Category
import ru.garnetix.common.entity.City
import ru.garnetix.common.entity.Filter
import ru.garnetix.migration.module.navigation.catalog.filter.FilterVMInterface

class FilterViewModel : BaseViewModel<FilterView>(), FilterVMInterface {

    val providerFilter: MutableLiveData<Filter> = MutableLiveData()
    var providerFromMap = MutableLiveData<Boolean>()
    /**
     * Starts with the repository city, so the first init only resets the filter if the city
     * changed in between.
     */
    val providerCity: MutableLiveData<City> = MutableLiveData(repository.city)

    var filter: Filter? = null
    var categoryItem: Category? = null

    override fun init() {
        // The filter field and providerFilter get two separate Filter instances; they share one
        // object again only once the load callback posts filter.
        if (providerCity.value?.id != repository.city.id){
            filter = Filter()
            providerFilter.value = Filter()
        }
        // postValue applies asynchronously, so the next init compares against this city once it
        // has been delivered.
        providerCity.postValue(repository.city)
        // A null filter makes this false, so no request starts until filter has been set.
        if (filter?.loaded == false) {
            view?.showProgressBar()
            executeQuery(repository.apiLoadFilters(repository.city.id),
                    { filters ->
                        if (filters.isError) {
                            onGlobalError(filters.error)
                        } else {
                            view?.hideProgressBar()
                            filter?.metros = filters.data.metros
                            filter?.categories = filters.data.categories

                            // Marks the loaded category whose id matches categoryItem, then clears
                            // categoryItem so the preselection applies to one load only, whether
                            // or not a match was found.
                            categoryItem?.let { category ->
                                filter?.categories?.items?.firstOrNull {
                                    it.id == category.id
                                }?.selected=true
                                categoryItem = null
                            }


                            filter?.loaded = true
                            providerFilter.postValue(filter)
                        }
                    },
                    { error ->
                        onGlobalError(error)
                    })

        }
    }

    override fun onDistrictClicked() {

    }

    override fun onSortingClicked() {
        view?.showDialog(filter?.sortTypes ?: return)
    }

    override fun onCityClicked() {
        view?.showChooseCity()
    }

    override fun onMetrosClicked() {
        view?.showItems(filter?.metros ?: return)
    }

    override fun onExecutorClicked() {
        view?.showDialog(filter?.types ?: return)
    }

    override fun onCategoriesClicked() {
        view?.showItems(filter?.categories ?: return)
    }

    override fun onFilterApply() {
        // Uses the last published value, which can trail the in-place changes to filter until the
        // pending postValue is delivered.
        view?.applyFilter(providerFilter.value ?: return)
    }

    override fun onFilterCleared() {
        filter?.clear()
        providerFilter.postValue(filter)
    }

    override fun onVipClicked() {
        filter?.vip?.let {
            // Flips the flag on the shared object; when vip is null nothing changes but the filter
            // is still posted.
            it.item = !(filter?.vip?.item ?: false)
        }
        providerFilter.postValue(filter)
    }

    override fun onAwardsClicked() {
        filter?.awards?.let {
            it.item = !(filter?.awards?.item ?: false)
        }
        providerFilter.postValue(filter)
    }


}
