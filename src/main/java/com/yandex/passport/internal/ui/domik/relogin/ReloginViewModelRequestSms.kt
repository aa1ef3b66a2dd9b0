/*
 * Sends an SMS for relogin by wrapping the track in SendSmsParams, whose callbacks route sent,
 * confirmed and error results back to ReloginViewModel handlers.
 */
package com.yandex.passport.internal.ui.domik.relogin

import com.yandex.passport.common.domain.run
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.usecase.ui.SendSmsParams

internal suspend fun ReloginViewModel.requestSms(authTrack: AuthTrack) {
    // The callbacks are positional, and the second one is left empty.
    val params = SendSmsParams(
        authTrack = authTrack,
        isRelogin = true,
        { track, result -> onSmsSent(track, result) },
        { },
        { track -> onSmsConfirmed(track) },
        { error -> onSmsError(error) }
    )

    requestSmsUseCase.run(params)
}
