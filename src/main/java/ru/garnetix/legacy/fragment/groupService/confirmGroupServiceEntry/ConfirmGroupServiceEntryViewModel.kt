/*
 * Runs the two server calls behind the confirmation screen: loading the place list for a set of
 * bookings and confirming the chosen place counts. Each call shows progress, builds a repository
 * request and hands it to executeQuery with a success consumer and an error consumer. A successful
 * response hides progress and calls back into the view. An error response, or a thrown error, goes
 * to the base error handlers instead.
 */
package ru.garnetix.legacy.fragment.groupService.confirmGroupServiceEntry

import io.reactivex.functions.Consumer
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.entity.retrofit.request.GroupConfirmRequest
import ru.garnetix.common.entity.retrofit.request.PlaceListRequest
import ru.garnetix.common.entity.retrofit.response.ConfirmBookingResponse
import ru.garnetix.common.entity.retrofit.response.PlaceListResponse

class ConfirmGroupServiceEntryViewModel : BaseViewModel<ConfirmGroupServiceEntryView>(),
    ConfirmGroupServiceEntryVMInterface {

    /**
     * Left empty on purpose; this view model needs no setup.
     */
    override fun init() {
        // clear method
    }

    /***
     * method downloads data from the server and pass data to the view for showing data
     * @param companyId - company id
     * @param bookingIds - booking ids
     */
    override fun getPlaceList(companyId: Int, bookingIds: List<String>) {
        view?.showProgressBar()
        val request = repository.getPlaceList(PlaceListRequest(companyId, bookingIds))
        // An error response goes to onGlobalError and returns before hideProgressBar and
        // updateView; a null bookings list reaches the view as an empty list.
        val myConsumer = Consumer<PlaceListResponse> { response ->
            if (response.isError) {
                onGlobalError(response.error)
                return@Consumer
            }
            view?.hideProgressBar()
            view?.updateView(response.data.bookings ?: arrayListOf())
        }
        // Request failures also go through onGlobalError, like error responses.
        val errorConsumer = Consumer<Throwable> { error -> onGlobalError(error) }
        executeQuery(request, myConsumer, errorConsumer)
    }

    /**
     * method generate request for confirm selected group bookings
     */
    override fun confirmGroupBooking(companyId: Int, bookings: Map<String, Int>) {
        view?.showProgressBar()
        // The company id travels separately, and the id-to-count map is wrapped in
        // GroupConfirmRequest.
        val request = repository.confirmGroupBooking(companyId, GroupConfirmRequest(bookings))
        val myConsumer = Consumer<ConfirmBookingResponse> { response ->
            if (response.isError) {
                // Unlike the place list, confirmation errors go to onError rather than
                // onGlobalError.
                onError(response.error)
                return@Consumer
            }
            view?.hideProgressBar()
            view?.entrySuccessCreated()
        }
        val errorConsumer = Consumer<Throwable> { error -> onError(error) }
        executeQuery(request, myConsumer, errorConsumer)
    }
}
