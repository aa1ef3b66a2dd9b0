/*
 * Loads one group service from the repository and passes it to the attached view. An error
 * response or a thrown error goes to onGlobalError instead.
 */
package ru.garnetix.legacy.fragment.groupService.groupServiceItem

import io.reactivex.functions.Consumer
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.entity.retrofit.response.GroupServiceResponse

class GroupServiceViewModel : BaseViewModel<GroupServiceView>(), GroupServiceVMInterface {

    override fun init(companyId: Int, serviceId: Int) {
        // The progress bar is hidden here only on success; the error path leaves it to
        // onGlobalError.
        view?.showProgressBar()
        executeQuery(repository.getGroupServiceItem(companyId, serviceId),
            Consumer<GroupServiceResponse> {
                if (it.isError)
                    onGlobalError(it.error)
                else {
                    view?.hideProgressBar()
                    view?.updateView(it.data)
                }
            }, { throwable -> onGlobalError(throwable) })
    }

    /**
     * Does nothing; the fragment always calls the two-argument version.
     */
    override fun init() {

    }
}
