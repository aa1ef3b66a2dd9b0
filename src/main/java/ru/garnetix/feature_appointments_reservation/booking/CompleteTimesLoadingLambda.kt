/*
 * Builds the next BookingFlowState once a times request has finished. The fetched options go into
 * the times cache under the given key, the extra workers are merged into the known worker list,
 * and the loading fields are cleared. invoke makes a fresh instance bound to the incoming state
 * through create and runs invokeSuspend on it at once, so the new state is returned directly
 * without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.garnetix.feature_appointments_reservation.booking

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import ru.garnetix.common.entity.Worker
import unnamed.BookingFlowState

internal class CompleteTimesLoadingLambda(
    private val cacheKey: String,
    private val times: List<BookingTimeOption>,
    private val extraWorkers: List<Worker>,
    completion: Continuation<Any?>,
) : SuspendLambda(2, completion), Function2<BookingFlowState, Continuation<Unit>?, BookingFlowState> {

    override fun create(value: Any?, completion: Continuation<*>):
        Continuation<Unit> {
        // Each call gets its own instance carrying the same captured arguments, and the passed
        // value becomes that instance's input state.
        val lambda = CompleteTimesLoadingLambda(cacheKey, times, extraWorkers, completion as Continuation<Any?>)
        lambda.state = value
        return lambda
    }

    private var state: Any? = null

    override fun invoke(p1: BookingFlowState, p2: Continuation<Unit>?): BookingFlowState {
        return (create(p1, p2 as Continuation<Unit>) as CompleteTimesLoadingLambda)
            .invokeSuspend(Result.success(Unit)).let { it as BookingFlowState }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val prev = state as BookingFlowState
        // Adding a pair to the map replaces any earlier entry for the same cacheKey, so a second
        // load for key K overwrites the first list.
        val timesCache = prev.timesCache + (cacheKey to times)
        // workers are merged and deduplicated by id, keeping the first occurrence
        val workers = buildList {
            addAll(prev.workers)
            addAll(extraWorkers)
        }.distinctBy { it.id }
        // Clearing timesRequest and timesError along with isTimesLoading means no in-flight or
        // failed request stays recorded after this load.
        return prev.copy(
            timesCache = timesCache,
            workers = workers,
            isTimesLoading = false,
            timesRequest = null,
            timesError = null,
        )
    }
}
