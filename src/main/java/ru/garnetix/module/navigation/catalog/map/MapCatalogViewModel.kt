/*
 * ViewModel behind a map of catalog points. The view hands over its ClusterManager through
 * onMapReady and calls loadCatalog when the camera moves. Points for the visible region, current
 * filter, search text, category and zoom come from repository.apiLoadPoints and are pushed into
 * both the cluster manager and providerCatalog. providerLoadedCompanies keeps the last batch
 * sorted by score for onFoundButtonClicked, which loads those companies by id and asks the view to
 * show them. A new filter drops the category and clears the map through resetAndLoad.
 */
package ru.garnetix.module.navigation.catalog.map

import android.location.Address
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.VisibleRegion
import com.google.maps.android.clustering.ClusterManager
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.entity.Category
import ru.garnetix.common.entity.Filter
import ru.garnetix.common.entity.retrofit.request.CompaniesRequest
import ru.garnetix.common.entity.retrofit.request.PointsRequest
import ru.garnetix.common.entity.retrofit.response.PointsResponse.Point
import ru.garnetix.common.utils.GarnetixUtils

class MapCatalogViewModel : BaseViewModel<MapCatalogView>(), MapCatalogVMInterface {

    var filter = Filter()
    var category: Category? = null
    /**
     * Zoom of the previous loadCatalog call, starting at 14; points are requested only when the
     * new zoom is not greater than this.
     */
    var lastZoom = 14f

    val providerSearch = MutableLiveData("")
    var providerCatalog = MutableLiveData<ArrayList<Point>>(arrayListOf())
    var providerCategory = MutableLiveData<Category?>()
    var providerFilter = MutableLiveData<Filter>()
    var providerLoadedCompanies = MutableLiveData<List<Point>>(emptyList())
    var providerCityLevel = MutableLiveData(false)

    private var clusterManager: ClusterManager<Point>? = null

    override fun init() {
        providerFilter.postValue(filter)
        providerCategory.postValue(category)
    }

    override fun loadCatalog(visibleRegion: VisibleRegion, zoom: Float) {
        // Example: lastZoom 14 and zoom 15 means no request, only re-clustering, and lastZoom
        // becomes 15; a second call at zoom 15 passes 15 <= 15 and loads points.
        if (zoom <= lastZoom) {
            executeQuery(repository.apiLoadPoints(PointsRequest(visibleRegion, filter, providerSearch.value, category, zoom)), {
                if (it.isError) {
                    onError(it.error)
                } else {
                    if (it.data.points.isEmpty()) return@executeQuery
                    // The first point decides the level; at city level the loaded-company list is
                    // emptied, so onFoundButtonClicked then requests an empty id list.
                    providerCityLevel.postValue(it.data.points.first().isCity)
                    if (it.data.points.first().isCity)
                        providerLoadedCompanies.postValue(arrayListOf())
                    else
                        providerLoadedCompanies.postValue(it.data.points.sortedByDescending { it.score })
                    if (it.data.points.isEmpty()) return@executeQuery
                    // Points are merged only when nothing is shown yet or the first new point has
                    // the same type as the first shown one; otherwise the shown set is replaced.
                    // Example: shown ids [1, 2] and new ids [2, 3] of the same type give [1, 2,
                    // 3].
                    if (providerCatalog.value.isNullOrEmpty() || it.data.points.first().type == providerCatalog.value?.first()?.type) {
                        // Same point type: merge with the shown points, dropping duplicates by id
                        val combinedList = providerCatalog.value.orEmpty().plus(it.data.points).distinctBy { it.id }

                        clusterManager?.clearItems()
                        clusterManager?.addItems(combinedList)
                        clusterManager?.cluster()

                        providerCatalog.value = ArrayList(combinedList)
                    } else {
                        clusterManager?.clearItems()
                        clusterManager?.addItems(it.data.points)
                        clusterManager?.cluster()

                        providerCatalog.value = it.data.points
                    }
                }
            }, ::onError)
        } else {
            clusterManager?.cluster()
        }
        lastZoom = zoom
    }

    override fun clearSearch() {
        providerSearch.postValue("")
        providerSearch.value = ""
        resetAndLoad()
    }


    override fun onNewLocation(location: Address) {
        val newLocation = LatLng(location.latitude, location.longitude)
        // lastGeoPoint moves only when calculateRange returns more than 1000.0, so small location
        // changes keep the stored point.
        if (GarnetixUtils.calculateRange(repository.lastGeoPoint, newLocation) > 1000.0) {
            repository.lastGeoPoint = newLocation
        }
    }

    override fun onFilterReceived(filter: Filter) {
        this.filter = filter
        providerFilter.value = filter
        providerFilter.postValue(filter)
        // Changing the filter also clears the selected category, both in the field and in
        // providerCategory.
        category = null
        providerCategory.value = null
        providerCategory.postValue(providerCategory.value)
        resetAndLoad(false)
    }

    override fun onMapReady(clusterManager: ClusterManager<Point>) {
        this.clusterManager = clusterManager
    }

    override fun onFilterItemClicked() {
        view?.showFilter(filter, category)
    }

    override fun loadCompanies(companies: List<Int>) {
        // Shows a dialog only when the response carries a non-null list; the requested ids are
        // passed along with it.
        executeQuery(repository.apiLoadCompaniesById(CompaniesRequest(companies, 20, 0)), {
            it.data.list?.let { data ->
                view?.showCompaniesDialog(data, companies)
            }
        }, ::onError)
    }

    override fun loadCompany(company: Int) {
        safeApiCall({ repository.apiLoadCompany(company) }, {
            view?.showCompanyDialog(it.data)
        }, {
            onError(it)
        })
    }

    override fun resetAndLoad(load: Boolean) {
        // Emptying providerCatalog makes the next loadCatalog response count as a fresh set, so it
        // replaces rather than merges.
        clusterManager?.clearItems()
        clusterManager?.cluster()
        view?.invalidate()
        providerCatalog.value = arrayListOf()
        providerCatalog.postValue(arrayListOf())
    }

    override fun onFoundButtonClicked() {
        // Ids in descending score order; an empty or null providerLoadedCompanies gives an empty
        // list.
        val list = providerLoadedCompanies.value?.sortedByDescending { it.score }?.map { it.id }.orEmpty()

        executeQuery(repository.apiLoadCompaniesById(CompaniesRequest(list, 20, 0)), {
            if (it.isError)
                onError(it.error)
            else
                it.data.list?.let {
                    // These ids are in stored order, which is already by descending score because
                    // loadCatalog sorted them before posting.
                    view?.showCompaniesDialog(it, providerLoadedCompanies.value?.map { it.id }.orEmpty())
                }
        }, ::onError)
    }
}
