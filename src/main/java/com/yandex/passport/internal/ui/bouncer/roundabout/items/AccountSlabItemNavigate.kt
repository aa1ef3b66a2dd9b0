/*
 * Passes the item's account and details to the view model's roundabout handler.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout.items

internal class AccountSlabItemNavigate(private val viewModel: AccountSlabViewModel, private val item: AccountSlabItem) {
    suspend fun run() {
        viewModel.roundaboutHandler.handle(item.account, item.details)
    }
}
