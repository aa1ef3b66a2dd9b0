/*
 * Reports a create-profile click, then posts a create-profile event for the header item's account.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout.items

import com.yandex.passport.internal.report.ProfileReportEvent
import com.yandex.passport.internal.ui.bouncer.model.CreateProfileEvent

internal class CreateProfileSlabClick(private val viewModel: CreateProfileSlabViewModel, private val item: AccountsHeaderItem) {
    suspend fun run() {
        // The report is sent first, so if it throws, no event is posted.
        viewModel.reporter.report(ProfileReportEvent.createProfileClick)
        viewModel.events.post(CreateProfileEvent(item.account))
    }
}
