/*
 * Records a service-workers loading error only if the state's serviceWorkers still equals the list
 * this lambda captured. The comparison uses list equality. If the state holds [A] and the lambda
 * holds [A], serviceWorkers becomes null and the error becomes the message, or an empty string
 * when the message is null. If the lambda holds [B], the state comes back unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.garnetix.feature_appointments_reservation.booking

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import ru.garnetix.common.entity.Worker
import unnamed.BookingFlowState

internal class FinishServiceWorkersLoadingLambda(
    private val workers: List<Worker>,
    private val message: String?,
    completion: Continuation<Any?>,
) : SuspendLambda(2, completion), Function2<BookingFlowState, Continuation<Unit>?, BookingFlowState> {

    override fun create(value: Any?, completion: Continuation<*>
    ): Continuation<Unit> {
        val lambda = FinishServiceWorkersLoadingLambda(workers, message, completion as Continuation<Any?>)
        lambda.state = value
        return lambda
    }

    private var state: Any? = null

    /**
     * invoke binds a fresh instance to p1 and runs it at once, so the check and the update happen
     * in one synchronous step.
     */
    override fun invoke(p1: BookingFlowState, p2: Continuation<Unit>?): BookingFlowState {
        return (create(p1, p2 as Continuation<Unit>) as FinishServiceWorkersLoadingLambda)
            .invokeSuspend(Result.success(Unit)).let { it as BookingFlowState }
    }

    // only the request whose workers are still pending may finish the loading
    override fun invokeSuspend(result: Result<Any?>): Any? = (state as BookingFlowState).let { current ->
        if (current.serviceWorkers != workers) current
        else current.copy(serviceWorkers = null, serviceWorkersError = message ?: "")
    }
}
