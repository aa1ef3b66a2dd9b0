/*
 * Returns a copy of state whose group filter item is keyed by the action's id and title and holds
 * the mapper's data; all other fields stay unchanged.
 */
package ru.garnetix.feature_appointments_reservation.booking

import unnamed.BookingFlowState
import unnamed.GroupItem
import unnamed.GroupKey
import unnamed.GroupMapper
import unnamed.GroupSource

internal fun processSelectVisitTimeGroup(
    state: BookingFlowState,
    action: GroupSource,
    mapper: GroupMapper,
) = state.copy(
    groupFilterItem = GroupItem(
        group = GroupKey(
            id = action.id,
            title = action.title,
        ),
        data = mapper.mapData(),
    ),
)
