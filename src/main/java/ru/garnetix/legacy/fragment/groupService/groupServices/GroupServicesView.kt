/*
 * View of the group classes list; each loaded page goes to addLoadedServices.
 */
package ru.garnetix.legacy.fragment.groupService.groupServices

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.entity.retrofit.response.GroupServicesResponse

interface GroupServicesView : BaseView {
    fun addLoadedServices(data: GroupServicesResponse.Data)
}
