package ru.garnetix.legacy.fragment.groupService.groupServices

interface GroupServicesVMInterface {
    /** Loads a page of the company's group classes matching the filters. */
    fun getServices(
        companyId: Int,
        month: String?,
        date: String?,
        dayParts: ArrayList<String>?,
        isWeekendSelected: Boolean,
        limit: Int,
        offset: Int
    )
}
