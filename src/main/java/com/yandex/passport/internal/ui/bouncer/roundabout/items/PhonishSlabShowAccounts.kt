/*
 * Posts a show-accounts event for the phonish item's account, with an empty list where the account
 * slab passes linked accounts.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout.items

import com.yandex.passport.internal.ui.bouncer.model.ShowAccountsEvent

internal class PhonishSlabShowAccounts(private val viewModel: PhonishSlabViewModel, private val item: LoginAccountItem) {
    suspend fun run() {
        viewModel.events.post(ShowAccountsEvent(item.account, emptyList()))
    }
}
