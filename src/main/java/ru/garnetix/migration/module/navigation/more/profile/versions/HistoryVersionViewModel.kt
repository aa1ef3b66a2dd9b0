/*
 * Holds the state of a version-history screen: the actual and current version entries, the
 * providerIsActual flag and the loaded list. init() starts a two-step load. getActualVersion first
 * queries the repository with the version string "174", and its result decides how loadVersions,
 * which queries with null instead, fills the entries. Results are posted to LiveData, and the
 * description text is pushed to the attached view. The view's clicks are answered from
 * providerActualVersion.
 */
package ru.garnetix.migration.module.navigation.more.profile.versions

import androidx.lifecycle.MutableLiveData
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.entity.HistoryVersion
import ru.garnetix.common.entity.retrofit.request.HistoryVersionsRequest
import ru.garnetix.common.entity.retrofit.response.HistoryVersionsResponse
import ru.garnetix.module.navigation.more.profile.versions.HistoryVersionView

class HistoryVersionViewModel : BaseViewModel<HistoryVersionView>(), HistoryVersionViewModelInterface {

    val providerIsActual: MutableLiveData<Boolean> = MutableLiveData(false)
    val providerCurrentVersion: MutableLiveData<HistoryVersion> = MutableLiveData(HistoryVersion())
    val providerActualVersion: MutableLiveData<HistoryVersion> = MutableLiveData(HistoryVersion())
    /**
     * init uses whether this list is null or empty to decide whether to load.
     */
    val providerData = MutableLiveData<HistoryVersionsResponse.Data>(HistoryVersionsResponse.Data())

    override fun init() {
        // Loads only while no list has been stored; otherwise it reuses the stored entry and
        // repeats its description to the view.
        if (providerData.value?.list?.isNullOrEmpty() == true) {
            getActualVersion()
        } else {
            view?.updateDescription(providerActualVersion.value?.description ?: "")
        }
    }

    /**
     * hasLatest tells whether getActualVersion found an entry. When it is false, the match found
     * here fills providerActualVersion and the description; when it is true, the match fills
     * providerCurrentVersion instead. Errors go to onPagingError.
     */
    private fun loadVersions(hasLatest: Boolean) {
        view?.showProgressBar()

        val request = HistoryVersionsRequest(20, 0, null)
        safeApiCall(
                { repository.getHistoryVersions(request) },
                {
                    view?.hideProgressBar()
                    if (it.isError) {
                        onPagingError(it.error, true)
                    } else if (!it.data.list.isNullOrEmpty()) {
                        // Picks the first entry whose version is 174; a list without one takes the
                        // fallback branch below, which posts a HistoryVersion holding only
                        // versionName "5.5.0".
                        val currentVersion = it.data.list?.firstOrNull { item -> item.version == 174 }
                        if (currentVersion != null) {
                            if (!hasLatest) {
                                providerActualVersion.postValue(currentVersion)
                                view?.updateDescription(currentVersion.description ?: "")
                            } else {
                                providerCurrentVersion.postValue(currentVersion)
                            }
                        } else {
                            if (!hasLatest) {
                                providerActualVersion.postValue(HistoryVersion(versionName = "5.5.0"))
                                view?.updateDescription("")
                            } else {
                                providerCurrentVersion.postValue(HistoryVersion(versionName = "5.5.0"))
                            }
                        }

                        // Stored last. An empty or null list posts nothing here, so a later init()
                        // loads again.
                        providerData.postValue(it.data)
                    }
                }, { onPagingError(it, true) }
        )
    }

    /**
     * Runs first, and the second request depends on whether this one returned any entry.
     */
    private fun getActualVersion() {
        val request = HistoryVersionsRequest(20, 0, "174")
        safeApiCall(
            { repository.getHistoryVersions(request) },
            {
                view?.hideProgressBar()
                // True only for an empty, non-null list; a null list posts false.
                providerIsActual.postValue(it.data.list?.isEmpty() == true)
                if (!it.data.list.isNullOrEmpty()) {
                    it.data.list?.get(0)?.let { itDetail ->
                        providerActualVersion.postValue(itDetail)
                        view?.updateDescription(itDetail.description ?: "")
                    }
                }
                // For example, an empty result leads to loadVersions(false), so
                // providerActualVersion is then filled from the second request.
                loadVersions(!it.data.list.isNullOrEmpty())
            },
            { onPagingError(it, true) }
        )
    }

    override fun onHistoryVersionsClicked() {
        // Passes 0 when no actual version or version number is set.
        view?.openListVersions(providerActualVersion.value?.version ?: 0)
    }

    override fun onVersionUpdateClicked() {
        providerActualVersion.value?.let {
            view?.openUpdateLink(it)
        }
    }

    override fun onExpandClicked() {
        view?.expandDescription()
    }

    /**
     * Flips expandDescription on the stored object itself, then assigns the same object back so
     * observers are notified, since changing the object alone emits nothing.
     */
    override fun updateExpandDescription() {
        providerActualVersion.value?.let {
            providerActualVersion.value?.expandDescription = !providerActualVersion.value?.expandDescription!!
        }
        providerActualVersion.value = providerActualVersion.value
    }
}
