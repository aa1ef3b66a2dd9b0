/*
 * Passes a cancel action straight through to the slab callbacks' onCancel.
 */
package com.yandex.passport.internal.ui.challenge.logout.bottomsheet

internal class LogoutSlabInvokeCancel(private val slabCallbacks: SlothWishKind) {
    fun invoke() {
        slabCallbacks.onCancel()
    }
}
