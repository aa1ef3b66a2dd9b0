/*
 * Adds a worker whose prices were checked to the state's worker list, skipping it when a worker
 * with the same id is already there. Only the workers field changes. invoke binds an instance to
 * the incoming state and runs it synchronously.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.garnetix.feature_appointments_reservation.booking

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import ru.garnetix.common.entity.Worker
import unnamed.BookingFlowState

internal class ProcessCheckedPricesLambda(
    private val worker: Worker,
    completion: Continuation<Any?>,
) : SuspendLambda(2, completion), Function2<BookingFlowState, Continuation<Unit>?, BookingFlowState> {

    override fun create(value: Any?, completion: Continuation<*>
    ): Continuation<Unit> {
        val lambda = ProcessCheckedPricesLambda(worker, completion as Continuation<Any?>)
        lambda.state = value
        return lambda
    }

    private var state: Any? = null

    override fun invoke(p1: BookingFlowState, p2: Continuation<Unit>?): BookingFlowState {
        return (create(p1, p2 as Continuation<Unit>) as ProcessCheckedPricesLambda)
            .invokeSuspend(Result.success(Unit)).let { it as BookingFlowState }
    }

    override fun invokeSuspend(result: Result<Any?>): BookingFlowState {
        val worker = this.worker
        val prev = state as BookingFlowState
        // Existing workers come first, so distinctBy keeps the earlier entry. With workers of ids
        // 1 and 2 and a new worker of id 2, the list keeps the old id 2 object. A new id 3 is
        // appended at the end.
        val merged = buildList {
            addAll(prev.workers)
            add(worker)
        }.distinctBy { it.id }
        return prev.copy(workers = merged)
    }
}
