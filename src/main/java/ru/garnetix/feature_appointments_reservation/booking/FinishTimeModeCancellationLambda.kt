/*
 * Closes a time-mode cancellation by clearing isCancelling and storing a TimeModeCancelled that
 * carries the message in resetTimesOnRebuild. Unlike FinishCancellationLambda, it leaves the
 * selection, times, slots and step as they are.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.garnetix.feature_appointments_reservation.booking

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import unnamed.BookingFlowState
import unnamed.TimeModeCancelled

internal class FinishTimeModeCancellationLambda(
    private val message: String,
    completion: Continuation<Any?>,
) : SuspendLambda(2, completion), Function2<BookingFlowState, Continuation<Unit>?, BookingFlowState> {

    override fun create(value: Any?, completion: Continuation<*>
    ): Continuation<Unit> {
        val lambda = FinishTimeModeCancellationLambda(message, completion as Continuation<Any?>)
        lambda.state = value
        return lambda
    }

    private var state: Any? = null

    /**
     * invoke runs the change synchronously on a fresh instance bound to p1, and the continuation
     * is only passed through as the completion.
     */
    override fun invoke(p1: BookingFlowState, p2: Continuation<Unit>?): BookingFlowState {
        return (create(p1, p2 as Continuation<Unit>) as FinishTimeModeCancellationLambda)
            .invokeSuspend(Result.success(Unit)).let { it as BookingFlowState }
    }

    /**
     * Only these two fields change; every other field is copied from the previous state.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? = (state as BookingFlowState).copy(
        isCancelling = false,
        resetTimesOnRebuild = TimeModeCancelled(message),
    )
}
