/*
 * Posts a show-accounts event with the slab item's account and linked accounts to the view model's
 * events.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout.items

import com.yandex.passport.internal.ui.bouncer.model.ShowAccountsEvent

internal class AccountSlabItemClick(private val viewModel: AccountSlabViewModel, private val item: AccountSlabItem) {
    suspend fun run() {
        viewModel.events.post(ShowAccountsEvent(item.account, item.linkedAccounts))
    }
}
