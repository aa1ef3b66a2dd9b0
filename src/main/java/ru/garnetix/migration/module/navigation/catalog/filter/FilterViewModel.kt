/*
 * Backs a catalog filter screen by keeping one mutable Filter and posting it to providerFilter.
 * init resets the filter when the stored city has changed. If the filter is set but not yet
 * loaded, init also fetches metros, districts and categories for the current city and writes them
 * into it. Click handlers open the matching pickers, and apply hands providerFilter's value back
 * to the view.
 */
package ru.garnetix.migration.module.navigation.catalog.filter

import androidx.lifecycle.MutableLiveData
import ru.garnetix.migration.common.core.BaseViewModel
import ru.garnetix.migration.entity.Filter
import ru.garnetix.model.SimpleItem
import ru.garnetix.model.dashboard.Category
import ru.garnetix.preferences.Preferences

class FilterViewModel : BaseViewModel<FilterView>(), FilterVMInterface {
    var filter: Filter? = null
    /**
     * Category to preselect once categories arrive; it is set to null after one load.
     */
    var categoryItem: Category? = null
    val providerFilter = MutableLiveData<Filter>()
    val providerCity = MutableLiveData<SimpleItem>(Preferences.instance.city)

    override fun init() {
        // Reset the filter when the selected city has changed
        providerCity.value?.id.let { id ->
            if (id == null || id != Preferences.instance.city.id) {
                filter = Filter()
                providerFilter.value = Filter()
            }
        }

        providerCity.postValue( Preferences.instance.city )

        // Nothing is fetched when filter is null or already loaded.
        if (this.filter != null && this.filter?.loaded == false) {
            view.showProgressBar()

            executeQuery(repository.apiLoadFilters(Preferences.instance.city.id ), {
                if (it.isError) { onGlobalError(it.error); return@executeQuery }
                view.hideProgressBar()
                // Results go into the existing Filter object, so its other fields, such as sort
                // types, keep their selections.
                filter?.let { f ->
                    f.metros = it.data.metros
                    f.districts = it.data.districts
                    f.categories = it.data.categories

                    if (categoryItem != null) {
                        f.categories?.items?.find { c -> c.id == categoryItem!!.id }?.selected = true
                        categoryItem = null
                    }

                    // This flag stops later init calls from requesting the lists again.
                    f.loaded = true
                }
                providerFilter.postValue(filter)
            }, {
                onGlobalError(it)
            })
        }
    }

    /**
     * Sort and executor types open a dialog, while metros, districts and categories open an item
     * list.
     */
    override fun onSortingClicked() {
        filter?.let {
            it.sortTypes?.let { types -> view.showDialog(types) }
        }
    }

    override fun onCityClicked() = view.showChooseCity()

    override fun onMetrosClicked() {
        filter?.let {
            it.metros?.let { metros -> view.showItems(metros) }
        }
    }

    override fun onExecutorClicked() {
        filter?.let {
            it.types?.let { types -> view.showDialog(types) }
        }
    }

    override fun onDistrictClicked() {
        filter?.let {
            it.districts?.let { districts -> view.showItems(districts) }
        }
    }

    override fun onCategoriesClicked() {
        filter?.let {
            it.categories?.let { categories -> view.showItems(categories) }
        }
    }

    /**
     * The value handed back is read from providerFilter, not from the filter field.
     */
    override fun onFilterApply() = view.applyFilter(providerFilter.value)

    override fun onFilterCleared() {
        filter?.let {
            // Only category, metro and district selections are cleared; sort and executor types
            // keep their choice.
            it.categories?.items?.forEach { i -> i.selected = false }
            it.metros?.items?.forEach { i -> i.selected = false }
            it.districts?.items?.forEach { i -> i.selected = false }
        }
        providerFilter.postValue(filter)
    }
}
