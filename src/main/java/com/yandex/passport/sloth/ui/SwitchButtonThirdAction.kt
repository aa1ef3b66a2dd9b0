/*
 * Calls onSwitch on the config, which must be a ClickableSwitchButtonConfig for the cast to
 * succeed.
 */
package com.yandex.passport.sloth.ui

internal class SwitchButtonThirdAction(private val holder: SwitchButtonConfig) :
    suspend () -> Unit {
    override suspend fun invoke() {
        (holder as ClickableSwitchButtonConfig).onSwitch()
    }
}
