/*
 * Passes a worker assignment to BookingFlowViewModel.assignWorker with the current state and the
 * captured WorkerSelection, and returns the state that method builds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.garnetix.feature_appointments_reservation.booking

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import unnamed.BookingFlowState
import unnamed.WorkerSelection

internal class ProcessAssignWorkerLambda(
    private val viewModel: BookingFlowViewModel,
    private val assignment: WorkerSelection,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<BookingFlowState, Continuation<Unit>?, BookingFlowState> {

    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> {
        // The view model and assignment are carried into each new instance, so every call applies
        // the same selection to its own input state.
        val lambda = ProcessAssignWorkerLambda(viewModel, assignment, completion as Continuation<Any?>?)
        lambda.state = value
        return lambda
    }

    private var state: Any? = null

    override fun invoke(p1: BookingFlowState, p2: Continuation<Unit>?): BookingFlowState {
        return (create(p1, p2 as Continuation<Unit>) as ProcessAssignWorkerLambda)
            .invokeSuspend(Result.success(Unit)).let { it as BookingFlowState }
    }

    /**
     * Nothing is changed here: prev is handed to assignWorker as given, and its result becomes the
     * new state.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val prev = state as BookingFlowState
        return viewModel.assignWorker(prev, assignment)
    }
}
