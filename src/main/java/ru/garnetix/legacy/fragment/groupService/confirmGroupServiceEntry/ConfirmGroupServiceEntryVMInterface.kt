package ru.garnetix.legacy.fragment.groupService.confirmGroupServiceEntry

interface ConfirmGroupServiceEntryVMInterface {
    fun getPlaceList(companyId: Int, bookingIds: List<String>)

    /** Books the sessions; bookings maps a session id to the number of places. */
    fun confirmGroupBooking(companyId: Int, bookings: Map<String, Int>)
}
