/*
 * Holds the state of a paged company catalog screen and turns user actions into reloads. Search
 * text, category, city, filter and the loaded lists are exposed as LiveData providers, while
 * companies and premium are the backing lists that pages are appended to. resetAndLoad empties all
 * of these and asks the view to invalidate only when passed true. loadCatalog then fetches one
 * page with the current filter, category and search, so any change of criteria goes through a
 * reset before the next page is requested.
 */
package ru.garnetix.migration.module.navigation.catalog

import android.location.Address
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import ru.garnetix.Garnetix
import ru.garnetix.migration.common.core.BaseViewModel
import ru.garnetix.migration.entity.Company
import ru.garnetix.migration.entity.Filter
import ru.garnetix.migration.entity.retrofit.request.CatalogRequest
import ru.garnetix.migration.entity.retrofit.response.CatalogResponse
import ru.garnetix.model.dashboard.Category
import ru.garnetix.preferences.Preferences
import ru.garnetix.util.GarnetixUtils

class CatalogViewModel : BaseViewModel<CatalogView>(), CatalogVMInterface {
    /**
     * Last successful page; null means nothing is loaded yet, which makes loadCatalog show the
     * progress bar only for the first request after a reset.
     */
    var response: CatalogResponse? = null
    val providerSearch = MutableLiveData("")
    val providerCategory = MutableLiveData<Category>()
    val providerCity = MutableLiveData(Preferences.instance.city)
    val providerFilter = MutableLiveData<Filter>()
    val providerPremium = MutableLiveData<ArrayList<Company>>(arrayListOf())
    val providerCatalog = MutableLiveData<ArrayList<Company>>(arrayListOf())
    var providerResponse = MutableLiveData<CatalogResponse?>()

    val companies = arrayListOf<Company>()
    var premium = arrayListOf<Company>()

    /**
     * providerFilter has no value at this point, so filter always starts as a new Filter(); within
     * this class only onFilterReceived replaces it.
     */
    var filter: Filter = providerFilter.value ?: Filter()

    override fun init() {
        // Reload the catalog when the selected city has changed
        providerCity.value?.id.let { id ->
            if (id == null || id != Preferences.instance.city.id)
                // A null id, meaning no stored city, also forces a reload.
                resetAndLoad(true)
        }

        providerCategory.postValue(providerCategory.value)
        // Syncing the provider to the stored city after the comparison means the next init reloads
        // only on a further city change.
        providerCity.postValue( Preferences.instance.city )
    }

    override fun onCompanyClicked(companyId: Int, name: String) {
        view.openCompany(companyId, name)
    }

    override fun onFilterClicked() {
        view.openFilter(filter, providerCategory.value)
    }

    override fun onCityClicked() {
        view.openCity()
    }

    fun loadCatalog(limit: Int, offset: Int) {
        if (response == null) view.showProgressBar()

        executeQuery(
            repository.apiLoadCatalog(
                CatalogRequest(
                    limit,
                    offset,
                    filter,
                    providerCategory.value,
                    providerSearch.value
                )
            ), {
                // On error the progress bar stays visible and neither list is touched.
                if (it.isError) { onGlobalError(it.error); return@executeQuery }
                view.hideProgressBar()

                // Premium entries come only from the first page and never in brand builds; later
                // pages leave premium unchanged.
                if (offset == 0 && !Garnetix.isBrand()) {
                    premium = it.data.premium
                    providerPremium.postValue(premium)
                }

                response = it
                // Pages are appended, so limit 20 at offsets 0 and then 20 leaves 40 companies.
                companies.addAll(it.data.catalog)
                providerCatalog.postValue(companies)
                providerResponse.postValue(it)

                view.updatePaging(limit)
            }, {
                // The failure counts as a first-page failure only when offset is 0.
                onPagingError(it, offset == 0)
            }
        )
    }

    override fun resetAndLoad(load: Boolean) {
        response = null
        providerResponse.postValue(null)
        premium.clear()
        companies.clear()
        providerCatalog.postValue(arrayListOf())
        providerPremium.postValue(arrayListOf())

        if (load) view.invalidate()
    }

    override fun changeFavorite(companyId: Int) {
        // Premium is searched before the regular list; if the id is in neither, isFavorites is
        // false, so an add request is sent and no local flag is flipped.
        var preCompany = premium.find { company -> company.id == companyId }

        if (preCompany == null) preCompany = companies.find { company -> company.id == companyId }
        val isFavorites = preCompany != null && preCompany.isFavorites

        executeQuery(
            if (isFavorites) repository.apiFavoriteRemove(companyId)
            else repository.apiFavoriteAdd(companyId), {
                if (it.isError) { onError(it.error); return@executeQuery }
                preCompany?.let { company -> company.isFavorites = !company.isFavorites }

                // The same list instances are posted again so observers see the flipped flag.
                providerCatalog.postValue(companies)
                providerPremium.postValue(premium)
            }, {
                onError(it)
            }
        )
    }

    override fun clearSearch() {
        providerSearch.postValue("")
        // Assigning directly makes the empty query readable at once, before resetAndLoad runs.
        providerSearch.value = ""

        resetAndLoad()
    }

    override fun onNewLocation(location: Address) {
        val newLocation = LatLng(location.latitude, location.longitude)
        Preferences.instance.lastLat = newLocation.latitude
        Preferences.instance.lastLng = newLocation.longitude
        // A reload happens only when calculateRange reports more than 1000 between the stored geo
        // point and the new location.
        if (GarnetixUtils.calculateRange(Preferences.instance.lastGeoPoint, newLocation) > 1000)
            resetAndLoad()
    }

    override fun onPermissionReceived() {
        // Switch sorting to distance once location access is granted
        filter.sortTypes.items.apply { forEach { it.selected = false } }
        // If no sort type has the id distance, every sort type stays unselected.
        filter.sortTypes.items.find { it.id == "distance" }?.selected = true
        resetAndLoad()
    }

    override fun onFilterReceived(filter: Filter) {
        this.filter = filter
        providerFilter.value = filter
        providerFilter.postValue(filter)

        // A new filter drops the category, so the next request sends a null category.
        providerCategory.value = null
        providerCategory.postValue(providerCategory.value)
        resetAndLoad()
    }

    override fun onMapClicked() {
        view.openMap(filter)
    }
}
