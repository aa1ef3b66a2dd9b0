/*
 * Finds which child of the options group is checked and turns the first two children into the
 * "this" and "all" logout options, then calls the matching callback.
 */
package com.yandex.passport.internal.ui.challenge.logout.bottomsheet

import androidx.core.view.children
import androidx.core.view.get

internal class LogoutOptionDispatcher(
    private val optionsBinding: LogoutOptionsBinding,
    private val slabCallbacks: SlothWishKind,
) {
    fun invoke() {
        val optionsGroup = optionsBinding.optionsGroup
        // The id of the first checked child tells which option was picked.
        val selectedId = optionsGroup.children.firstOrNull { LogoutOptionsBinding.isOptionChecked(it) }?.id
        // The first child maps to THIS and the second to ALL. If no child is checked, or a later
        // child is checked, the entry is null and no callback runs.
        val entry = when (selectedId) {
            optionsGroup[0].id -> LogoutNewBottomSheetUi.LogoutOption.THIS
            optionsGroup[1].id -> LogoutNewBottomSheetUi.LogoutOption.ALL
            else -> null
        }
        when (entry) {
            LogoutNewBottomSheetUi.LogoutOption.THIS -> slabCallbacks.onLogoutThis()
            LogoutNewBottomSheetUi.LogoutOption.ALL -> slabCallbacks.onLogoutAll()
            null -> { /* no-op */ }
        }
    }
}
