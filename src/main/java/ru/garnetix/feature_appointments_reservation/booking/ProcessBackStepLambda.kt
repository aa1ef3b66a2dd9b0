/*
 * Moves the booking flow one step back and clears pendingNavigation, leaving every other field of
 * the state unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.garnetix.feature_appointments_reservation.booking

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import unnamed.BookingFlowState

internal class ProcessBackStepLambda(
    arity: Int,
    completion: Continuation<Any?>?,
) : SuspendLambda(arity, completion), Function2<BookingFlowState, Continuation<Unit>?, BookingFlowState> {

    override fun create(value: Any?, completion: Continuation<*>
    ): Continuation<Unit> {
        val lambda = ProcessBackStepLambda(2, completion as Continuation<Any?>?)
        lambda.state = value
        return lambda
    }

    private var state: Any? = null

    /**
     * invoke binds a fresh instance to p1 through create and returns the invokeSuspend result
     * directly without suspending.
     */
    override fun invoke(p1: BookingFlowState, p2: Continuation<Unit>?): BookingFlowState {
        return (create(p1, p2 as Continuation<Unit>) as ProcessBackStepLambda)
            .invokeSuspend(Result.success(Unit)).let { it as BookingFlowState }
    }

    /**
     * coerceAtLeast keeps the index at zero or above: stepIndex 2 becomes 1, while 0 stays 0
     * instead of going to -1.
     */
    override fun invokeSuspend(result: Result<Any?>): BookingFlowState = (state as BookingFlowState).let { prev ->
        prev.copy(stepIndex = (prev.stepIndex - 1).coerceAtLeast(0), pendingNavigation = null)
    }
}
