package com.yandex.passport.internal.ui.sloth.authsdk

// Effect body of the compose screen: hands the event to the callback.
internal fun BindSlothComposeViewModel(
    onEvent: (AuthSdkSlothScreenEvent) -> Unit,
    event: AuthSdkSlothScreenEvent,
) {
    // No filtering or mapping: every event reaches onEvent as received.
    onEvent(event)
}
