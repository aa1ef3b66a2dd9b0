/*
 * Passes the phonish item's account and details to the view model's roundabout handler.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout.items

internal class PhonishSlabNavigate(private val viewModel: PhonishSlabViewModel, private val item: LoginAccountItem) {
    suspend fun run() {
        viewModel.roundaboutHandler.handle(item.account, item.details)
    }
}
