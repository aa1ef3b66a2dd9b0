/*
 * Loads a group service for GroupServiceFragment: init hands the company and service ids to the
 * repository call, run inside the base class's launchRequest.
 */
package ru.garnetix.feature_appointments_group.item

import ru.garnetix.common.App
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.data.DataRepository
import unnamed.GroupServiceView

class GroupServiceViewModel : BasePresenter<GroupServiceView>() {

    private val repository: DataRepository = App.component().getDataRepository()

    /**
     * load group service data
     */
    fun init(companyId: Int, groupServiceId: Int) {
        launchRequest {
            repository.getGroupService(companyId, groupServiceId)
        }
    }
}
