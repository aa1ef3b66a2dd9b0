/*
 * Fetches version history pages from the repository, appends each page to one list published as
 * LiveData, and forwards update taps to the view. providerData holds the latest response data, and
 * its more flag decides whether further pages are requested. Results and errors reach the view
 * through updatePaging, the progress dialog calls and onPagingError.
 */
package ru.garnetix.module.navigation.more.profile.versions.list

import androidx.lifecycle.MutableLiveData

import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.entity.HistoryVersion
import ru.garnetix.common.entity.retrofit.request.HistoryVersionsRequest
import ru.garnetix.common.entity.retrofit.response.HistoryVersionsResponse
import ru.garnetix.migration.module.navigation.more.profile.versions.list.HistoryVersionListViewModelInterface
import ru.garnetix.module.navigation.more.profile.versions.list.adapter.HistoryVersionCallback

class HistoryVersionListViewModel : BaseViewModel<HistoryVersionListView>(), HistoryVersionListViewModelInterface, HistoryVersionCallback {

    override fun init() {
    }

    /**
     * The same list instance is appended to and posted after every page, so observers always
     * receive the same reference.
     */
    var list: ArrayList<HistoryVersion> = ArrayList()
    val providerList: MutableLiveData<ArrayList<HistoryVersion>> = MutableLiveData(list)
    val providerData: MutableLiveData<HistoryVersionsResponse.Data> = MutableLiveData(HistoryVersionsResponse.Data())

    fun loadVersions(limit: Int, offset: Int) {
        // If providerData or its more flag is null, or more is false, the call does nothing and
        // the view gets no paging update.
        providerData.value?.more?.let { more ->
            if (more) {
                // A request for offset 0 when items are already loaded, such as after the view is
                // recreated, reports the current size instead of fetching again.
                if (list.isNotEmpty() && offset == 0) {
                    view?.updatePaging(list.size)
                    return
                }

                // The progress dialog is shown only for the very first page.
                if (offset == 0 && list.isEmpty())
                    view?.showProgressDialog()

                val request = HistoryVersionsRequest(limit = limit, offset = offset,null)

                safeApiCall({
                    repository.getHistoryVersions(
                            request = request
                    )
                }, { response ->
                    view?.hideProgressDialog()

                    if (response.isError) {
                        // The second argument is true only when the first page failed.
                        onPagingError(response.error, offset == 0)
                        return@safeApiCall
                    }

                    // postValue applies the new more flag asynchronously, so a load issued before
                    // it takes effect still sees the old flag.
                    providerData.postValue(response.data)
                    response.data?.list?.let { newList ->
                        newList.forEach { list.add(it) }
                    }

                    // For example, 20 stored items plus 20 new ones give a list of 40, and that
                    // size goes to updatePaging.
                    providerList.postValue(list)
                    view?.updatePaging(list.size)
                }, {
                    // The failure callback of safeApiCall reports through onPagingError in the
                    // same way as an error response.
                    onPagingError(it, offset == 0)
                })
            }
        }
    }

    /**
     * The adapter calls this on a tap, and the fragment's openUpdateLink decides between the
     * dialog and the store page.
     */
    override fun onUpdateClicked(historyVersion: HistoryVersion) {
        view?.openUpdateLink(historyVersion)
    }
}
