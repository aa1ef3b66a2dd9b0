/*
 * Moves the flow to the given steps and index, resets `loadError` and picks the schedule branch
 * from the worker count. Only the list's size is read, not its items, and `stepIndex` is used as
 * given.
 */
package ru.garnetix.feature_appointments_reservation.booking

import ru.garnetix.feature_appointments_reservation.booking.model.BookingScheduleKind
import ru.garnetix.feature_appointments_reservation.booking.model.BookingStep

/**
 * Переход дальше с выбором ветки расписания: ровно один мастер —
 * [BookingScheduleKind.AssignedWorker], иначе [BookingScheduleKind.FlexibleWorker].
 */
internal class ContinueWorkers(
    private val workers: List<*>,
    private val steps: List<BookingStep>,
    private val stepIndex: Int,
) {
    operator fun invoke(state: BookingFlowState): BookingFlowState {
        // Zero workers, like two or more, falls to FlexibleWorker; only a size of exactly 1 gives
        // AssignedWorker.
        val kind = when (workers.size) {
            1 -> BookingScheduleKind.AssignedWorker
            else -> BookingScheduleKind.FlexibleWorker
        }
        return state.copy(
            steps = steps,
            stepIndex = stepIndex,
            loadError = null,
            scheduleKind = kind,
        )
    }
}
