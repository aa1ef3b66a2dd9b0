/*
 * Calls the holder's onClick callback when non-null, and otherwise returns without effect.
 */
package com.yandex.passport.sloth.ui

internal class SwitchButtonSecondAction(private val holder: SwitchHolder) :
    suspend () -> Unit {
    override suspend fun invoke() {
        holder.onClick?.invoke()
    }
}
