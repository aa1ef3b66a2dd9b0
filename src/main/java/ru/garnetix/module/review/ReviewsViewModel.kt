/*
 * Backs a company's reviews screen: it turns the server's filter definitions into a list of typed
 * DynamicFilter entries, fills their choice lists from a second request, and builds the paged
 * review list. loadFilters creates the filters and then asks for the possible values of the two
 * sort filters. setFilters and clearFilter change the filter list later. processInitParams builds
 * the Pager, and each new paging source reads the filter list as it stands at that moment.
 * processIntents sends each screen intent to one of these methods.
 */
package ru.garnetix.module.review

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import ru.garnetix.common.core.BaseMVIViewModel
import ru.garnetix.common.entity.dynamic_filter.DynamicFilter
import ru.garnetix.common.entity.dynamic_filter.FilterValue
import ru.garnetix.common.entity.retrofit.request.FilterRequest
import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse

class ReviewsViewModel : BaseMVIViewModel<ReviewListState, ReviewsScreenIntent>() {

    /**
     * Reset template for clearFilter. It is set to the filter list just after loadFilters creates
     * it, and each loadPossibleValuesFilter success then fills in the full value list for the
     * named filter.
     */
    private var emptyFilter = listOf<DynamicFilter>()
    /**
     * Holds only the job from the most recent loadFilters call. Starting a new load replaces it
     * without cancelling the old one.
     */
    var myJob: Job? = null
    private val _filterState = MutableStateFlow<List<DynamicFilter>>(emptyList())
    val filterState: StateFlow<List<DynamicFilter>> = _filterState.asStateFlow()
    /**
     * The first evaluation reported by a ReviewsPagerSource. Later reports are ignored, and
     * nothing in this class clears it back to null.
     */
    private val _estimation = MutableStateFlow<ReviewsListResponse.Data.Evaluation?>(null)
    val estimation: StateFlow<ReviewsListResponse.Data.Evaluation?> = _estimation.asStateFlow()
    /**
     * Stored for callers through setPosition. Nothing in this class reads it.
     */
    var movingByPosition = 0

    fun setPosition(position: Int) {
        movingByPosition = position
    }


    /**
     * Sets the value of the filter whose subtype matches type and whose name matches name. Entries
     * with the same name but another subtype are not changed. An unknown type leaves the state as
     * it is.
     */
    fun setFilters(type: String, name: String, value: List<FilterValue>? = null) {
        when (type) {
            "multi" -> {
                _filterState.value = _filterState.value.map {
                    if (it is DynamicFilter.Multi && it.name == name) {
                        it.copy(valueList = value)
                    } else {
                        it
                    }
                }
            }

            "bool" -> {
                _filterState.value = _filterState.value.map {
                    if (it is DynamicFilter.SelectBoolean && it.name == name) {
                        // A boolean filter keeps a single value: the first element of the list, or
                        // null when the list is null or empty.
                        it.copy(value = value?.firstOrNull())
                    } else {
                        it
                    }
                }
            }

            "single" -> {
                _filterState.value = _filterState.value.map {
                    if (it is DynamicFilter.Single && it.name == name) {
                        it.copy(valueList = value)
                    } else {
                        it
                    }
                }
            }
        }
    }

    // Resets filters to their initial values but keeps the current sort selection
    fun clearFilter() {
        // Rebuilds the list from emptyFilter, so the choices loaded for each filter stay but any
        // selection made since is dropped. The current state must hold a Single named
        // reviews_list_sort, because its valueList is taken through a cast.
        _filterState.value = emptyFilter.map {
            if (
                it.name == "reviews_list_sort" && it is DynamicFilter.Single
            ) {
                it.copy(
                    valueList = (_filterState.value.find { filter -> filter.name == "reviews_list_sort" } as DynamicFilter.Single).valueList
                )
            } else {
                it
            }
        }
    }

    fun loadPossibleValuesFilter(
        type: String, companyId: Int, filterName: String, showMenu: (() -> Unit)?
    ) {
        // Starts one request for each Single or Multi entry named filterName. The type argument
        // only decides which subtype the response updates. If type does not match that entry's
        // subtype, the request still runs but changes nothing.
        filterState.value.forEach { filter ->
            if ((filter is DynamicFilter.Single && filter.name == filterName) || (filter is DynamicFilter.Multi && filter.name == filterName)) {
                viewModelScope.launch {
                    // The dialog is hidden only in onSuccess. The error path goes to onError.
                    showProgressDialog()
                    safeApiCall(
                        call = {
                            repository.apiLoadPossibleValuesFilter(
                                FilterRequest(
                                    companyId,
                                    filterName,
                                )
                            )
                        },
                        onSuccess = { response ->
                            if (type == "single") {
                                _filterState.value = _filterState.value.map { filter ->
                                    if (filter is DynamicFilter.Single && filter.name == filterName) {
                                        filter.copy(
                                            valueList = if (filter.valueList?.size == 1) {
                                                response.data.list?.map { filterItem ->
                                                    FilterValue(
                                                        id = filterItem.id, value = filterItem.value
                                                    )
                                                }
                                            } else filter.valueList
                                        )
                                    } else {
                                        filter
                                    }
                                }
                                // The reset template always takes the fetched list, whatever it
                                // held before.
                                emptyFilter = emptyFilter.map { filter ->
                                    if (filter is DynamicFilter.Single && filter.name == filterName) {
                                        filter.copy(
                                            valueList = response.data.list?.map { filterItem ->
                                                FilterValue(
                                                    id = filterItem.id, value = filterItem.value
                                                )
                                            }
                                        )
                                    } else {
                                        filter
                                    }
                                }

                            } else if (type == "multi") {
                                // Multi filters always take the fetched list, both in the live
                                // state and in the reset template.
                                _filterState.value = _filterState.value.map { filter ->
                                    if (filter is DynamicFilter.Multi && filter.name == filterName) {
                                        filter.copy(
                                            valueList = response.data.list?.map { filterItem ->
                                                FilterValue(
                                                    id = filterItem.id, value = filterItem.value
                                                )
                                            },
                                        )
                                    } else {
                                        filter
                                    }
                                }
                                emptyFilter = emptyFilter.map { filter ->
                                    if (filter is DynamicFilter.Multi && filter.name == filterName) {
                                        filter.copy(
                                            valueList = response.data.list?.map { filterItem ->
                                                FilterValue(
                                                    id = filterItem.id, value = filterItem.value
                                                )
                                            },
                                        )
                                    } else {
                                        filter
                                    }
                                }
                            }
                            showMenu?.invoke()
                            hideProgressDialog()
                        },
                        onError = {
                            onError(it)
                        })
                }
            }
        }
    }


    /**
     * Fetches the filter definitions for the "reviews_list" category and maps each one to a
     * DynamicFilter by its type string.
     */
    fun loadFilters(companyId: Int) {
        myJob = viewModelScope.launch {
            safeApiCall(call = {
                repository.apiLoadFilterCategory(FilterRequest(companyId, "reviews_list"))
            }, onSuccess = { response ->
                val filters = response.data.map { filter ->
                    println(filter)
                    when (filter.type) {
                        "multi" -> DynamicFilter.Multi(
                            id = filter.id?.toInt(),
                            name = filter.name,
                            type = filter.type,
                            title = filter.value,
                        )

                        "bool" -> DynamicFilter.SelectBoolean(
                            id = filter.id?.toInt(),
                            name = filter.name,
                            type = filter.type,
                            title = filter.value,
                            value = FilterValue(
                                id = filter.defaultValue?.firstOrNull()?.id,
                                isSelected = (filter.defaultValue?.firstOrNull()?.value == "1"),
                            ),
                        )

                        "single" -> DynamicFilter.Single(
                            id = filter.id?.toInt(),
                            name = filter.name,
                            type = filter.type,
                            title = filter.value,
                            valueList = listOf(
                                FilterValue(
                                    id = filter.defaultValue?.firstOrNull()?.id,
                                    value = filter.defaultValue?.firstOrNull()?.value,
                                    isSelected = true,
                                )
                            )
                        )

                        else -> {
                            // Unknown types become a default Single, so the list keeps the same
                            // length as the response.
                            DynamicFilter.Single()
                        }
                    }
                }
                _filterState.value = filters
                loadPossibleValuesFilter("single", companyId, "reviews_list_sort_rating", null)
                loadPossibleValuesFilter("single", companyId, "reviews_list_sort", null)
                emptyFilter = filterState.value
            }, onError = { onError(it) })
        }
    }

    /**
     * An empty, cached paging stream, so the screen has something to collect before
     * processInitParams runs.
     */
    override fun getInitialState(): ReviewListState = ReviewListState(list = flowOf(PagingData.from(emptyList<ReviewUI>())).cachedIn(viewModelScope))


    /**
     * Each call swaps in a new Pager for companyId. Pages hold 20 items and the first load also
     * takes 20. The next page is fetched when the user comes within 6 items of the end, and no
     * placeholders are shown.
     */
    fun processInitParams(companyId: Int) {
        viewModelScope.launch {
            updateStateImmediately { state ->
                state.copy(
                    list = Pager(
                        config = PagingConfig(pageSize = 20, prefetchDistance = 6, enablePlaceholders = false, initialLoadSize = 20),
                        pagingSourceFactory = {
                            ReviewsPagerSource(
                                setEvaluation = {
                                    if (_estimation.value == null)
                                        _estimation.value = it
                                },
                                filterState.value,
                                this@ReviewsViewModel,
                                companyId = companyId
                            )
                        }).flow.cachedIn(viewModelScope)
                )
            }
        }
    }

    /**
     * Nothing runs at startup. Loading starts only from the LoadFilter and InitParams intents.
     */
    override fun init() {
    }

    override fun processIntents(intent: ReviewsScreenIntent) {
        // setFilters() runs directly on this main-thread coroutine. The load methods start their own
        // coroutines in viewModelScope.
        viewModelScope.launch(Dispatchers.Main) {
            when (intent) {
                is ReviewsScreenIntent.SkipAfterRate -> {

                }

                is ReviewsScreenIntent.LoadFilter -> {
                    // Calling this again reloads the filters and replaces any selection the user
                    // has made.
                    loadFilters(intent.companyId)
                }

                is ReviewsScreenIntent.SetFilters -> {
                    setFilters(intent.type, intent.name, intent.value)
                }

                is ReviewsScreenIntent.GoToProfile -> {

                }

                is ReviewsScreenIntent.RemoveReview -> {

                }

                is ReviewsScreenIntent.InitParams -> {
                    // Builds a new Pager each time, which replaces the previous stream in the
                    // state.
                    processInitParams(intent.companyId)
                }
            }
        }
    }
}
