package ru.garnetix.legacy.fragment.groupService.entryTime

interface GroupServiceEntryTimeVMInterface {
    /** Loads the sessions of a company's group classes matching the filters. */
    fun getServiceBookings(
        companyId: Int,
        month: String?,
        date: String?,
        dayParts: ArrayList<String>?,
        isWeekendSelected: Boolean,
        serviceId: String?
    )
}
