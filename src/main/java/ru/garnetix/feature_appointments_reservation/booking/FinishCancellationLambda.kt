/*
 * Resets a BookingFlowState after a cancellation finishes. The worker selection is recomputed for
 * the current schedule kind, and the chosen worker, times, slots and pending reservation data are
 * cleared. The cancellation flags are switched off. invoke binds a fresh instance to the incoming
 * state through create and runs invokeSuspend immediately, returning the new state without
 * suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.garnetix.feature_appointments_reservation.booking

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import ru.garnetix.feature_appointments_reservation.booking.model.BookingScheduleKind
import unnamed.BookingFlowState

internal class FinishCancellationLambda(
    private val decrementCount: Boolean,
    completion: Continuation<Any?>,
) : SuspendLambda(2, completion), Function2<BookingFlowState, Continuation<Unit>?, BookingFlowState> {

    override fun create(value: Any?, completion: Continuation<*>
    ): Continuation<Unit> {
        val lambda = FinishCancellationLambda(decrementCount, completion as Continuation<Any?>)
        lambda.state = value
        return lambda
    }

    private var state: Any? = null

    override fun invoke(p1: BookingFlowState, p2: Continuation<Unit>?): BookingFlowState {
        return (create(p1, p2 as Continuation<Unit>) as FinishCancellationLambda)
            .invokeSuspend(Result.success(Unit)).let { it as BookingFlowState }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val prev = state as BookingFlowState
        // selectionFor gets true only when the schedule kind is AssignedWorker, so the reset
        // selection depends on which scheduling mode is active.
        val selection = prev.workerSelection.selectionFor(
            prev.scheduleKind == BookingScheduleKind.AssignedWorker,
        )
        // If decrementCount is set, the step goes back one but never below zero: stepIndex 3
        // becomes 2 and 0 stays 0. Otherwise the step is kept.
        return prev.copy(
            workerSelection = selection,
            worker = null,
            stepIndex = if (decrementCount) (prev.stepIndex - 1).coerceAtLeast(0) else prev.stepIndex,
            times = emptyMap(),
            timeSlots = emptyMap(),
            selectedSlot = null,
            isAddVisitFinish = false,
            completedServiceIds = emptySet(),
            pendingDirectReserveSlotTaken = null,
            pendingDirectReserve = null,
            pendingCancellation = null,
            isCancelling = false,
            isCancelDialogShown = false,
            isCancelConfirmed = false,
        )
    }
}
