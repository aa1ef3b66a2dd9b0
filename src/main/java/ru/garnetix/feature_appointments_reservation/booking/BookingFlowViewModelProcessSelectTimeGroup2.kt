/*
 * Reducer that replaces groupTime with a new GroupTimeState built from the given group and
 * selection, keeping every other state field.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState
import unnamed.GroupSelection
import unnamed.GroupTime
import unnamed.GroupTimeRange
import unnamed.GroupTimeState

internal class BookingFlowViewModelProcessSelectTimeGroup2(
    private val group: GroupTime,
    private val groupSelection: GroupSelection
) : suspend (BookingFlowState) -> BookingFlowState {
    override suspend fun invoke(state: BookingFlowState): BookingFlowState {
        return state.copy(
            groupTime = GroupTimeState(
                timeRanges = GroupTimeRange(
                    group.a,
                    group.b
                ), timeInfoList = groupSelection.items()
            )
        )
    }
}
