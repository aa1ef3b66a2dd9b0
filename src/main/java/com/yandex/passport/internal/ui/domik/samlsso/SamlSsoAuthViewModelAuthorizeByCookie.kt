/*
 * Signs in with a SAML SSO cookie. It builds AuthorizeByCookieParams and runs
 * authorizeByCookieUseCase. It then either finishes DomikActivity with the returned account or
 * sets authStateData to FAILED. Progress is hidden afterwards in both cases.
 */
package com.yandex.passport.internal.ui.domik.samlsso

import com.yandex.passport.api.PassportLoginAction
import com.yandex.passport.common.domain.run
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.entities.Cookie
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.DomikActivity
import com.yandex.passport.internal.ui.domik.DomikResultImpl
import com.yandex.passport.internal.ui.domik.FinishRegistrationActivities
import com.yandex.passport.internal.usecase.authorize.AuthorizeByCookieParams
import java.util.EnumSet

/**
 * Входим по куке
 */
internal suspend fun SamlSsoAuthViewModel.authorizeByCookie(cookie: Cookie, authTrack: AuthTrack?) {
    // trackId is null when authTrack is null.
    val params: AuthorizeByCookieParams =
        AuthorizeByCookieParams(cookie, AnalyticsFromValue.SAML_SSO, authTrack?.trackId, 0L)
    // On success the activity is cast to DomikActivity, so this path needs that host. The result
    // carries PASSWORD as the login action and an empty set of finish-registration activities.
    authorizeByCookieUseCase.run(params)
        .onSuccess { account ->
            (activity as DomikActivity)
                .statefulReporter
                .reportSuccess()
            (activity as DomikActivity).component.domikRouter
                .finishWithResult(
                    authTrack,
                    DomikResultImpl(
                        account,
                        null,
                        PassportLoginAction.PASSWORD,
                        null,
                        EnumSet.noneOf(FinishRegistrationActivities::class.java)
                    )
                )
        }
        .onFailure {
            authStateData.i(SamlSsoAuthState.FAILED)
        }
    // This runs after either branch, so progress clears on success and failure alike.
    showProgressData.i(false)
}
