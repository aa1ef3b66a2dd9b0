/*
 * Runs the group-bookings request for the entry-time screen and feeds its result back to the
 * attached view. A successful response hides the progress bar and calls updateView.
 */
package ru.garnetix.legacy.fragment.groupService.entryTime

import io.reactivex.functions.Consumer
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.entity.retrofit.request.ServiceBookingsRequest

class GroupServiceEntryTimeViewModel: BaseViewModel<GroupServiceEntryTimeMvpView>(), GroupServiceEntryTimeVMInterface {
    override fun init() {}

    override fun getServiceBookings(companyId: Int, month: String?, date: String?, dayParts: ArrayList<String>?, isWeekendSelected: Boolean, serviceId: String?) {
        view?.showProgressBar()
        executeQuery(repository.getGroupBookingList(ServiceBookingsRequest(companyId, month, date, dayParts, isWeekendSelected, serviceId)),
            Consumer { response ->
                if (response.isError) {
                    onGlobalError(response.error)
                } else {
                    view?.hideProgressBar()
                    view?.updateView(response.data)
                }
            },
            Consumer { error -> onGlobalError(error)
            })
    }
}
