/*
 * Marks the add-visit flow as finished by setting isAddVisitFinish and emptying
 * completedServiceIds, leaving the rest of the state unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.garnetix.feature_appointments_reservation.booking

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import unnamed.BookingFlowState

/**
 * The first instance takes its arity from the caller, but create always builds new instances with
 * arity 2 to match the two-parameter invoke.
 */
internal class ProcessAddVisitLambda(
    arity: Int,
    completion: Continuation<Any?>?,
) : SuspendLambda(arity, completion), Function2<BookingFlowState, Continuation<Unit>?, BookingFlowState> {

    override fun create(value: Any?, completion: Continuation<*>
    ): Continuation<Unit> {
        val lambda = ProcessAddVisitLambda(2, completion as Continuation<Any?>?)
        lambda.state = value
        return lambda
    }

    private var state: Any? = null

    /**
     * invoke never suspends: it binds an instance to p1 through create and returns the
     * invokeSuspend result cast to BookingFlowState.
     */
    override fun invoke(p1: BookingFlowState, p2: Continuation<Unit>?): BookingFlowState {
        return (create(p1, p2 as Continuation<Unit>) as ProcessAddVisitLambda)
            .invokeSuspend(Result.success(Unit)).let { it as BookingFlowState }
    }

    override fun invokeSuspend(result: Result<Any?>): BookingFlowState = (state as BookingFlowState).copy(
        isAddVisitFinish = true,
        completedServiceIds = emptySet(),
    )
}
