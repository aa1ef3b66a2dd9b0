/*
 * View of a group class's session times, given the loaded bookings data.
 */
package ru.garnetix.legacy.fragment.groupService.entryTime

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.entity.retrofit.response.BookingsResponse

interface GroupServiceEntryTimeMvpView : BaseView {
    fun updateView(responseData: BookingsResponse.Data)
}
