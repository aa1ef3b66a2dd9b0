/*
 * Keeps the response, worker lists, price info, worker and flag of
 * BookingFlowViewModel.processCheckedPrices while that method is suspended, and calls it again
 * with this object when resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.garnetix.feature_appointments_reservation.booking

import java.util.ArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.response.ReservationResponse
import unnamed.PriceInfo

internal class ProcessCheckedPricesContinuation(
    private val viewModel: BookingFlowViewModel,
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {

    var response: ReservationResponse.Data? = null
    var workers: List<Worker>? = null
    var priceInfo: PriceInfo? = null
    var worker: Worker? = null
    var uniqueWorkers: ArrayList<Worker>? = null
    var checked: Boolean = false
    var result: Any? = null
    /**
     * label holds the resume point that is handed back to processCheckedPrices on re-entry.
     */
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // the sign bit marks this continuation as being resumed
        label = label or Int.MIN_VALUE
        // The arguments passed here are nulls and false, while the saved values stay in this
        // object's fields.
        return viewModel.processCheckedPrices(null, null, null, false, this)
    }
}
