/*
 * Passes a close action straight through to the slab callbacks' onClose.
 */
package com.yandex.passport.internal.ui.challenge.logout.bottomsheet

internal class LogoutSlabInvokeClose(private val slabCallbacks: SlothWishKind) {
    fun invoke() {
        slabCallbacks.onClose()
    }
}
