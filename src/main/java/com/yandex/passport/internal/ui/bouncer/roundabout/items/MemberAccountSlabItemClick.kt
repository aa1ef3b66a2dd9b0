/*
 * Posts a member-account event that pairs the slab item's account with its member to the view
 * model's events.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout.items

import com.yandex.passport.internal.ui.bouncer.model.MemberAccountEvent

internal class MemberAccountSlabItemClick(private val viewModel: MemberAccountSlabViewModel, private val item: MemberAccountSlabItem) {
    suspend fun run() {
        viewModel.events.post(MemberAccountEvent(item.account, item.member))
    }
}
