/*
 * Runs relogin through startReloginUseCase with a WishAction whose callbacks decide how the screen
 * ends. Success goes to onReloginSuccess. The social-auth, can-register and error outcomes each
 * fire reloginFinishedEvent, and the latter two first report a screen-success message.
 */
package com.yandex.passport.internal.ui.domik.relogin

import com.yandex.passport.common.domain.run
import com.yandex.passport.internal.analytics.DomikScreenSuccessMessages
import com.yandex.passport.internal.ui.EventError
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.usecase.ui.WishAction

internal suspend fun ReloginViewModel.startRelogin(authTrack: AuthTrack) {
    val params: WishAction = WishAction(
        authTrack,
        onSuccess = {
            onReloginSuccess(it)
        },
        onCanRegister = this::onCanRegister,
        onSocialAuth = this::onSocialAuth,
        onError = this::onError
    )
    startReloginUseCase.run(params)

}

private fun ReloginViewModel.onSocialAuth(authTrack: AuthTrack) {
    reloginFinishedEvent.call()
}

/**
 * Reported as the account-not-found screen success, after which relogin ends.
 */
private fun ReloginViewModel.onCanRegister(authTrack: AuthTrack) {
    val message = DomikScreenSuccessMessages.Relogin.accountNotFound
    statefulReporter.reportScreenSuccess(message)
    reloginFinishedEvent.call()
}

private fun ReloginViewModel.onError(authTrack: AuthTrack, error: EventError) {
    // Of the handlers in this file, only this one hides the progress indicator.
    showProgressData.i(false)
    statefulReporter.reportScreenSuccess(DomikScreenSuccessMessages.Relogin.error)
    reloginFinishedEvent.call()
}
