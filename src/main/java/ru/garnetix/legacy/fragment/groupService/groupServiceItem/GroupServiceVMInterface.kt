package ru.garnetix.legacy.fragment.groupService.groupServiceItem

interface GroupServiceVMInterface {
    /** Loads one group class of the company. */
    fun init(companyId: Int, serviceId: Int)
}
