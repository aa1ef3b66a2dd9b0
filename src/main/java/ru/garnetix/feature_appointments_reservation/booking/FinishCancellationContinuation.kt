/*
 * Holds the saved flags, result and resume point of BookingFlowViewModel.finishCancellation while
 * it is suspended, and calls that method again with this object when resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.garnetix.feature_appointments_reservation.booking

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FinishCancellationContinuation(
    private val viewModel: BookingFlowViewModel,
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {

    var savedFirstFlag: Boolean = false
    var savedSecondFlag: Boolean = false
    var savedResult: Any? = null
    /**
     * label holds the resume point that is passed back in on re-entry.
     */
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The resumed value is stored here so it stays available on this object after re-entry.
        savedResult = result
        // the sign bit marks this continuation as being resumed
        label = label or Int.MIN_VALUE
        return viewModel.finishCancellation(false, false, this)
    }
}
