/*
 * View of confirming a group class booking: it shows the bookings and learns of success.
 */
package ru.garnetix.legacy.fragment.groupService.confirmGroupServiceEntry

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.entity.groupservice.Booking

interface ConfirmGroupServiceEntryView : BaseView {
    fun updateView(bookings: List<Booking>)

    /** The booking is confirmed. */
    fun entrySuccessCreated()
}
