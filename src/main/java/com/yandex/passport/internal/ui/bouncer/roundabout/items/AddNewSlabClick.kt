/*
 * Posts an add-new-account event to the view model's events, passing null as its only argument.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout.items

import com.yandex.passport.internal.ui.bouncer.model.AddNewAccountEvent

internal class AddNewSlabClick(private val viewModel: AddNewSlabViewModel) {
    suspend fun run() {
        viewModel.events.post(AddNewAccountEvent(null))
    }
}
