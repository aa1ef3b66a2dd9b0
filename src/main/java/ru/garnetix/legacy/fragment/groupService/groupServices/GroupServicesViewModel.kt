/*
 * Builds a GroupServicesRequest from the fragment's filters and paging values, runs it through the
 * repository and passes the data to the view's addLoadedServices. Error responses and thrown
 * failures both go to onGlobalError.
 */
package ru.garnetix.legacy.fragment.groupService.groupServices

import io.reactivex.functions.Consumer
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.entity.retrofit.request.GroupServicesRequest

class GroupServicesViewModel : BaseViewModel<GroupServicesView>(), GroupServicesVMInterface {

    override fun init() {

    }
    override fun getServices(
        companyId: Int,
        month: String?,
        date: String?,
        dayParts: ArrayList<String>?,
        isWeekendSelected: Boolean,
        limit: Int, offset: Int
    ) {
        // The bar is hidden only on success; the error branch returns before hideProgressBar.
        view?.showProgressBar()
        executeQuery(repository.getGroupServiceList(
            GroupServicesRequest(
                companyId,
                month,
                date,
                dayParts,
                isWeekendSelected,
                limit, offset
            )
        ), Consumer { groupServicesResponse ->
            if (groupServicesResponse.isError) {
                onGlobalError(groupServicesResponse.error)
                return@Consumer
            }
            view?.hideProgressBar()
            view?.addLoadedServices(groupServicesResponse.data)
        }) { throwable -> onGlobalError(throwable) }
    }

}
