/*
 * Backs the catalog screen by loading companies page by page through the repository with the
 * current filter, category and search text. It keeps the fetched premium and regular companies and
 * publishes a merged list with section headers through LiveData. loadCatalog appends each page and
 * rebuilds the whole list, and resetAndLoad empties the data before a new first page. Filter and
 * permission events clear the data and reload, while favourite toggles rebuild the list in place.
 */
package ru.garnetix.module.navigation.catalog

import android.location.Address

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow

import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.entity.Category
import ru.garnetix.common.entity.City
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Filter
import ru.garnetix.common.entity.catalog.CatalogCompany
import ru.garnetix.common.entity.catalog.CatalogHeader
import ru.garnetix.common.entity.core.RecyclerItem
import ru.garnetix.common.entity.mappers.toCatalogCompany
import ru.garnetix.common.entity.retrofit.request.CatalogRequest
import ru.garnetix.common.entity.retrofit.response.AwardsBanner
import ru.garnetix.common.entity.retrofit.response.CatalogResponse
import ru.garnetix.common.utils.GarnetixUtils
import ru.garnetix.common.utils.merge

class CatalogViewModel : BaseViewModel<CatalogView>(), CatalogVMInterface {

    val providerSearch = MutableLiveData("")
    val providerCategory = MutableLiveData<Category?>()
    val providerCity = MutableLiveData<City>(repository.city)
    val providerFilter = MutableLiveData<Filter?>()
    val providerCompanies = MutableLiveData<List<RecyclerItem>>()
    var providerBanner: MutableLiveData<AwardsBanner?> = MutableLiveData()
    var providerResponse: MutableLiveData<CatalogResponse?> = MutableLiveData()

    var response: CatalogResponse? = null
    val companies = arrayListOf<Company>()
    var premium = arrayListOf<Company>()

    /**
     * providerFilter holds no value at construction, so this starts as a fresh Filter until
     * onFilterReceived replaces it.
     */
    var filter = providerFilter.value ?: Filter()

    /**
     * combine emits only after both LiveData sources have a value, then again on every change of
     * either.
     */
    val providerFilterAndCategory: Flow<Pair<Filter?, Category?>> = providerFilter.asFlow()
        .combine(providerCategory.asFlow()) { filterValue, category -> Pair(filterValue, category) }


    override fun init() {
        // Data is reset without reloading when no city is held yet or the repository's city has
        // changed since it was last posted.
        if (providerCity.value == null || providerCity.value!!.id != repository.city.id)
            resetAndLoad(false)
        if (providerSearch.value != null && providerSearch.value!!.isEmpty())
                providerSearch.postValue("")
        // Reposting the current category and city makes observers receive them again after init.
        providerCategory.postValue(providerCategory.value)
        providerCity.postValue(repository.city)
    }

    override fun onCompanyClicked(companyId: Int, name: String?) {
        view?.openCompany(companyId, name)
    }

    override fun onFilterClicked() {
        view?.openFilter(filter, providerCategory.value)
    }

    override fun onCityClicked() {
        view?.openCity()
    }

    fun loadCatalog(limit: Int, offset: Int) {
        // The progress bar is shown only until the first successful response, because resetAndLoad
        // does not clear response.
        if (response == null)
            view?.showProgressBar()
        safeApiCall(
            {
                repository.apiLoadCatalog(
                    CatalogRequest(
                        limit, offset, filter,
                        providerCategory.value, providerSearch.value
                    )
                )

            },
            {
                view?.hideProgressBar()
                // Premium companies and the awards banner come only with the first page and are
                // skipped for brand builds.
                if (offset == 0 && !Garnetix.isBrand()) {
                    premium = it.data.premium
                    providerBanner.postValue(it.data.awardsBanner)
                }
                response = it
                companies.addAll(it.data.catalog)
                // A page shorter than limit counts as the last one. For example, limit 20
                // returning 7 companies turns on the tail check for regular companies.
                providerCompanies.postValue(
                    createCompaniesList(it.data.catalog.size < limit)
                )
                providerResponse.postValue(it)
                view?.updatePaging(limit)
            },
            { error ->
                onPagingError(error, offset == 0)
            }
        )
    }

    /**
     * Both lists are rebuilt from the stored Company objects on every call, and the premium list
     * always gets the tail check. The result is a premium header with its companies when there are
     * any, then a catalog header, then the regular companies.
     */
    private fun createCompaniesList(lastPack: Boolean = false): List<RecyclerItem> {
        val premiumList = premium.map(Company::toCatalogCompany).toMutableList()
        sortChessOrder(premiumList, taleCheck = true)
        val compList = companies.map(Company::toCatalogCompany).toMutableList()
        sortChessOrder(compList, taleCheck = lastPack)

        var resultList = emptyList<RecyclerItem>()

        if (premiumList.isNotEmpty()) {
            resultList = listOf(CatalogHeader(Garnetix.getStr(R.string.premium))).merge(premiumList)
        }
        if (resultList.size % 2 == 0) {
            resultList = resultList.merge(listOf(CatalogHeader(Garnetix.getStr(R.string.catalog))))
        }
        else {
            resultList = resultList.merge(listOf(CatalogHeader(Garnetix.getStr(R.string.catalog))))
        }
        resultList = resultList.merge(compList)
        return resultList
    }

    // Reorders companies so that a VIP company does not follow an odd run of regular ones
    private fun sortChessOrder(list: MutableList<CatalogCompany>, taleCheck: Boolean = false) {
        // count is the length of the current run of regular companies, and skip passes over the
        // VIP that was just shifted one place right. For example, with [R, V, R] at i=1 count is
        // 1, so the R at index 2 moves to index 1, giving [R, R, V], and index 2 is skipped.
        var count = 0
        var skip = false
        val size = list.size
        // repeat uses the size taken before the loop, and moves only reorder elements, so the
        // indices stay valid.
        repeat(size) { i ->
            if (skip) {
                skip = false
                return@repeat
            }
            if (!list[i].vipTariff) {
                count++
                return@repeat
            }
            if (count % 2 != 0) {
                // move the nearest following regular company in front of this VIP one
                for (j in i until list.size) {
                    val company = list[j]
                    if (!company.vipTariff) {
                        list.remove(company)
                        list.add(i, company)
                        skip = true
                        break
                    }
                }
            }
            // Any VIP company ends the current run, whether or not a regular one was moved.
            count = 0
        }
        if (taleCheck) {
            // True when the number of regular companies is odd, because the VIP count is doubled.
            // With [R, V] it holds and the last element is a VIP, so the last regular company is
            // moved to the end, giving [V, R]. On an empty list it is false, so last() is not
            // reached.
            val even = ((list.filter(CatalogCompany::vipTariff).size * 2)
                    + list.filter { !it.vipTariff }.size) % 2 == 1
            if (even && list.last().vipTariff) {
                for (i in list.size - 1 downTo 0) {
                    val company = list[i]
                    if (!company.vipTariff) {
                        list.remove(company)
                        list.add(company)
                        return
                    }
                }
            }
        }
    }

    override fun resetAndLoad(load: Boolean) {
        // Only with load true is the view asked to invalidate, and init passes false.
        providerResponse.postValue(null)
        providerCompanies.postValue(ArrayList())
        premium.clear()
        companies.clear()
        if (load)
            view?.invalidate()
    }

    override fun changeFavorite(companyId: Int) {
        // Premium is searched first; if the company is in neither list, the add request is sent
        // and no local flag changes.
        val element = premium.find { it.id == companyId }
            ?: companies.find { it.id == companyId }
        val query = if (element != null && element.isFavorites) {
            repository.apiFavoriteRemove(companyId)
        } else {
            repository.apiFavoriteAdd(companyId)
        }
        executeQuery(
            query,
            { error ->
                if (error.isError)
                    onError(error.error)
                else {
                    element?.let { it.isFavorites = !it.isFavorites }
                    // Rebuilt with lastPack false, so regular companies skip the tail check on
                    // this rebuild.
                    providerCompanies.postValue(createCompaniesList())
                }
            }, { onError(it) })
    }

    override fun clearSearch() {
        providerSearch.postValue("")
        // Setting value directly as well makes the empty search readable at once by the reset that
        // follows, not only after the posted update runs.
        providerSearch.value = ""
        resetAndLoad()
    }

    override fun onNewLocation(location: Address) {
        val newPoint = LatLng(location.latitude, location.longitude)
        // lastGeoPoint is overwritten only after calculateRange has been given the previous point.
        GarnetixUtils.calculateRange(repository.lastGeoPoint, newPoint)
        repository.lastGeoPoint = newPoint
    }

    override fun onPermissionReceived() {
        // Every sort option is deselected first, so "distance" ends as the only selected one; if
        // no option has that id, none stays selected.
        filter.sortTypes.items.forEach { it.selected = false }
        filter.sortTypes.items.find { it.id == "distance" }?.selected = true
        resetAndLoad()
    }

    override fun onFilterReceived(filter: Filter) {
        this.filter = filter
        // The direct assignments make the new filter and the cleared category readable
        // immediately, before the posted updates reach observers.
        providerFilter.value = filter
        providerFilter.postValue(filter)
        providerCategory.value = null
        providerCategory.postValue(providerCategory.value)
        resetAndLoad()
    }

    override fun onMapClicked() {
        view?.openMap(filter, providerCategory.value)
    }
}
