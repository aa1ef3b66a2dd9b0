/*
 * Handles a back action by dropping any pending navigation and setting resetTimesOnRebuild to
 * ResetTimes. Unlike ProcessBackStepLambda, it does not change stepIndex or any other field.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.garnetix.feature_appointments_reservation.booking

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import unnamed.BookingFlowState
import unnamed.ResetTimes

internal class ProcessBackLambda(
    arity: Int,
    completion: Continuation<Any?>?,
) : SuspendLambda(arity, completion), Function2<BookingFlowState, Continuation<Unit>?, BookingFlowState> {

    override fun create(value: Any?, completion: Continuation<*>
    ): Continuation<Unit> {
        // create always passes arity 2, whatever arity the first instance received.
        val lambda = ProcessBackLambda(2, completion as Continuation<Any?>?)
        lambda.state = value
        return lambda
    }

    private var state: Any? = null

    /**
     * invoke binds a fresh instance to p1 and returns the new state directly without suspending.
     */
    override fun invoke(p1: BookingFlowState, p2: Continuation<Unit>?): BookingFlowState {
        return (create(p1, p2 as Continuation<Unit>) as ProcessBackLambda)
            .invokeSuspend(Result.success(Unit)).let { it as BookingFlowState }
    }

    override fun invokeSuspend(result: Result<Any?>): BookingFlowState = (state as BookingFlowState).copy(
        pendingNavigation = null,
        resetTimesOnRebuild = ResetTimes,
    )
}
