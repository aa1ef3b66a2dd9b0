/*
 * Ends a failed load by turning off isLoading, clearing loadingTarget and storing the failed
 * target in errorTarget. Which branch runs decides whether a user message is also written. invoke
 * creates an instance bound to the incoming state and calls invokeSuspend at once, so the result
 * is returned synchronously.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.garnetix.feature_appointments_reservation.booking

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import ru.garnetix.feature_appointments_reservation.booking.model.BookingStep
import ru.garnetix.feature_appointments_reservation.booking.mvi.BookingLoadTarget
import unnamed.BookingFlowState

internal class FinishLoadingWithErrorLambda(
    private val target: BookingLoadTarget,
    private val message: String?,
    completion: Continuation<Any?>,
) : SuspendLambda(2, completion), Function2<BookingFlowState, Continuation<Unit>?, BookingFlowState> {

    override fun create(value: Any?, completion: Continuation<*>
    ): Continuation<Unit> {
        val lambda = FinishLoadingWithErrorLambda(target, message, completion as Continuation<Any?>)
        lambda.state = value
        return lambda
    }

    private var state: Any? = null

    override fun invoke(p1: BookingFlowState, p2: Continuation<Unit>?): BookingFlowState {
        return (create(p1, p2 as Continuation<Unit>) as FinishLoadingWithErrorLambda)
            .invokeSuspend(Result.success(Unit)).let { it as BookingFlowState }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val prev = state as BookingFlowState
        // A Workers failure on the Schedule step sets only the error fields and leaves
        // messageToUser unchanged. Any other target or step also writes the message.
        return if (prev.`step`() == BookingStep.Schedule && target == BookingLoadTarget.Workers) {
            // In this branch target is Workers, so the serviceScreenError check below always keeps
            // the previous value.
            prev.copy(
                isLoading = false,
                loadingTarget = null,
                errorTarget = target,
                serviceScreenError = if (target == BookingLoadTarget.Services) null else prev.serviceScreenError,
            )
        } else {
            // A null message becomes an empty string. serviceScreenError is cleared only when the
            // failing target is Services and is carried over otherwise.
            prev.copy(
                isLoading = false,
                messageToUser = message ?: "",
                loadingTarget = null,
                errorTarget = target,
                serviceScreenError = if (target == BookingLoadTarget.Services) null else prev.serviceScreenError,
            )
        }
    }
}
