/*
 * Drives a paginated company catalog screen. loadCatalog waits briefly, then asks the repository
 * for one page using the current filter, category and search query, and passes the result to
 * handleCatalogSuccess or handleCatalogError. On success, companies already in loadedCompanies are
 * dropped, and the rest are appended to pendingCompanies, reordered with sortVipTariffs and
 * published through companies while the fragment's paginator is updated. The load, reset and error
 * paths share loadedCompanies, pendingCompanies and the paginator state. resetCatalog has to clear
 * them before a first page is loaded again, or the duplicate check would drop the whole new page.
 */
package ru.garnetix.feature_catalog

import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import retrofit2.HttpException
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.data.icookie.MetricaSender
import ru.garnetix.common.data.icookie.entity.metricaRequest
import ru.garnetix.common.entity.Category
import ru.garnetix.common.entity.Filter
import ru.garnetix.common.entity.catalog.CatalogCompany
import ru.garnetix.common.entity.retrofit.request.CatalogRequest
import ru.garnetix.common.entity.retrofit.response.CatalogResponse
import unnamed.ObservableValue
import unnamed.SharedState

internal class CatalogViewModel : BasePresenter() {
    private val searchQuery = ObservableValue("")
    private val category = ObservableValue<Category?>()
    private val city = ObservableValue(repository.preferences.currentCity())

    private val filterLiveData = ObservableValue<Filter?>()
    /**
     * Evaluated once at construction, while filterLiveData has no value yet. Requests use it only
     * while no filter has been set.
     */
    val initialFilter = (filterLiveData.value ?: Filter())
    /**
     * combine emits only after both flows have produced a value, and then once for every later
     * change of either.
     */
    val providerFilterAndCategory: Flow<Pair<Filter?, Category?>> =
        combine(filterLiveData.asFlow(), category.asFlow()) { f, c ->
            Pair(f, c)
        }

    val companies = ObservableValue<MutableList<CatalogCompany>>()
    val loading = ObservableValue<Boolean>()
    val selectedCompany = ObservableValue<CatalogCompany?>()

    /**
     * Holds every company received since the last reset; each new page is checked against it so
     * that repeats are dropped.
     */
    private val loadedCompanies = arrayListOf<CatalogCompany>()
    /**
     * Holds companies waiting to be shown. Later pages replace it with a new list, so a captured
     * reference can point at an older list.
     */
    private var pendingCompanies = arrayListOf<CatalogCompany>()

    /**
     * Read when a page arrives, to restore showSite on vip companies.
     */
    private val expandedIds = linkedSetOf<Long>()

    private var response: CatalogResponse? = null
    var sharedState: SharedState? = null

    override fun refreshCatalogState() {
        // Compared by id, so a different city in preferences clears all lists before the inputs
        // are re-emitted below.
        if (city.value?.id != repository.preferences.currentCity().id) {
            // Сбросить каталог
            resetCatalog()
        }

        // Assigning a value equal to the current one still notifies observers, which re-runs
        // anything that depends on it. A null query is not re-emitted.
        if (searchQuery.value?.length == 0) {
            searchQuery.value = ""
        }
        category.value = category.value
        city.value = repository.preferences.currentCity()
    }

    fun resetCatalog(reload: Boolean = false) {
        selectedCompany.value = null
        companies.value = arrayListOf()
        pendingCompanies.clear()
        loadedCompanies.clear()

        if (reload)
            (myView as CatalogFragment?)?.paginator?.run {
                pageNumber = 0
                isExhausted = false
                isLoadingAction = false
                showMore()
            }
    }

    fun loadCatalog(offset: Int, limit: Int) {
        viewModelScope.launch {
            delay(500)

            // The loading state is shown only while the stored response is null.
            if (response == null)
                (myView as CatalogFragment?)?.showLoading()

            launchRequest(
                request = {
                    repository.getCatalog(
                        CatalogRequest(
                            offset,
                            limit,
                            filterLiveData.value ?: initialFilter,
                            category.value,
                            searchQuery.value
                        ),
                        3
                    )
                },
                onSuccess = { handleCatalogSuccess(it, limit, offset) },
                onError = { handleCatalogError(it, limit) }
            )
        }
    }

    private fun handleCatalogSuccess(
        response: CatalogResponse,
        limit: Int,
        offset: Int
    ) = useCatalog{

        useCatalog {
            // Определяем новые компании
            val newCompanies = response.companies.orEmpty().filterNot { it in loadedCompanies }

            paginator?.run {
                // For example, with a limit of 20, a page of 15 new companies marks the list
                // exhausted. So do an empty page and canShowMore == false.
                isExhausted = newCompanies.isEmpty() || newCompanies.size < limit || response.canShowMore == false
                isLoadingAction = false
            }

            // Обработка новых данных
            if (newCompanies.isNotEmpty()) {
                loadedCompanies.addAll(newCompanies)

                // apply returns pendingCompanies itself, so combinedCompanies is that same list,
                // appended to and reordered in place.
                val combinedCompanies = pendingCompanies.apply {
                    addAll(newCompanies)
                    sortVipTariffs(true)
                }

                // Taken before publishing; the later-page branch uses it to leave out companies
                // that are already shown.
                val previouslyVisible = companies.value.orEmpty()

                when {
                    paginator == null -> {
                        companies += combinedCompanies
                    }
                    offset == 0 -> {
                        // A copy, so the next page's addAll to pendingCompanies does not change
                        // the shown list behind its observers.
                        companies.value = ArrayList(combinedCompanies)
                    }
                    else -> {
                        useCatalog {
                            // pendingCompanies is replaced by a list of unseen companies only.
                            // combinedCompanies still refers to the full previous list, which the
                            // steps below use.
                            pendingCompanies =
                                combinedCompanies.filterTo(arrayListOf()) { it !in previouslyVisible }
                            paginator?.pageNumber = offset + 1
                        }
                        companies += pendingCompanies
                    }
                }

                combinedCompanies.forEach { it.search = searchQuery.value }

                useCatalog {

                    (myView as? CatalogFragment)?.updateStatusBar()

                    // Восстановление состояний
                    combinedCompanies.forEach { company ->
                        if (company.vipTariff) {
                            // The vip expanded state comes from expandedIds, and emitDetails is
                            // called with it.
                            company.showSite = company.id in expandedIds
                            company.emitDetails(company.showSite, false)
                        }
                    }

                    // A first page with at most one company removes the paginator. No further
                    // pages are requested through it.
                    if (offset == 0 && loadedCompanies.size <= 1) {
                        paginator = null

                        page?.run {
                            refreshStateMap(pendingCompanies, combinedCompanies)
                        }
                    }
                }
            } else {
                paginator?.isExhausted = true

                companies += arrayListOf()
            }

        }
    }

    private fun handleCatalogError(error: Exception, limit: Int) {
        // Errors that are not HTTP errors give status 0.
        val status = ((error as? HttpException)?.code() ?: 0)
        if (recoverBaseHttpStatus(status) || status == 453 || status == 455) return

        paginator?.run {
            // When a later page fails, the page number steps back by one and the last loaded
            // company is dropped. On the first pages the error is reported instead.
            if (pageNumber > 1) {
                pageNumber--
                val lastItem = loadedCompanies.last()
                loadedCompanies.remove(lastItem)
            } else {
                handleError()
            }
        } ?: handleError()
    }

    fun trackMetricsGoal(company: CatalogCompany) {
        viewModelScope.launch {
            // A null system id is sent as an empty string.
            val yaMetricaSystemId = company.yaMetricaSystemId?.toString() ?: ""
            metricaRequest(
                company_id = company.id.toString(),
                goal = "ym_garnetix_view-mini-pofile"
            ).also {
                MetricaSender.send("catalog", yaMetricaSystemId, it)
            }
        }
    }

    companion object {
        /**
         * Reorders the list in place and returns the same list. Each vip that has an odd number of
         * regular companies since the previous vip gets the nearest following regular company
         * moved in front of it. With skipVip, the number of regular companies is also fixed to be
         * even when the list starts with a vip.
         */
        fun MutableList<CatalogCompany>.sortVipTariffs(skipVip: Boolean = false): MutableList<CatalogCompany> {
            // Если перед vip нечётное число обычных компаний, ставим перед ней ближайшую обычную
            var n = 0
            var skipNext = 0

            for (x in this.indices) {
                // After a move the vip sits at x + 1. This skip keeps the loop from visiting it a
                // second time.
                if (skipNext != 0) { skipNext = 0; continue }

                if (this[x].vipTariff) {
                    // For example, [R, V, R] has one regular company before V at x = 1. The R at
                    // index 2 moves to index 1, which gives [R, R, V].
                    if (n % 2 != 0) {
                        for (item in this.subList(x, this.size)) {
                            if (!item.vipTariff) {
                                this.remove(item)
                                this.add(x, item)
                                skipNext = 1
                                // The loop breaks right after the move, so the subList view is not
                                // used after its parent list has changed.
                                break
                            }
                        }
                    }
                    n = 0
                } else {
                    n++
                }
            }

            if (skipVip) {
                // Двигаем одну обычную компанию в конец
                val vipCount = filter { it.vipTariff }.size
                val nonVipCount = filter { !it.vipTariff }.size

                // vipCount * 2 is even, so this holds exactly when nonVipCount is odd.
                if ((vipCount * 2 + nonVipCount) % 2 == 1) {
                    if (first().vipTariff) {
                        // The first regular company found from the end is moved to the end. For
                        // example, [V, R, R, R, V] becomes [V, R, R, V, R].
                        for (i in this.size - 1 downTo 0) {
                            val company = this[i]
                            if (!company.vipTariff) {
                                this.remove(company)
                                this.add(company)
                                break
                            }
                        }
                    }
                }
            }

            return this
        }
    }
}
