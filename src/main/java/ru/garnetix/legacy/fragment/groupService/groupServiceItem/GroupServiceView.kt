/*
 * View of a single group class, redrawn from the loaded GroupService.
 */
package ru.garnetix.legacy.fragment.groupService.groupServiceItem

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.entity.groupservice.GroupService

interface GroupServiceView : BaseView {
    fun updateView(groupService: GroupService)
}
