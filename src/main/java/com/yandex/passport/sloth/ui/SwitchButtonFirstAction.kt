/*
 * Invokes the holder's onClick callback when invoked, doing nothing if none is set.
 */
package com.yandex.passport.sloth.ui

internal class SwitchButtonFirstAction(private val holder: SwitchHolder) :
    suspend () -> Unit {
    override suspend fun invoke() {
        holder.onClick?.invoke()
    }
}
