/*
 * Signs in with a cookie string and returns the account as PassportAccountImpl. It follows the
 * same unwrap, runBlocking, DpConverter and ErrorHandler steps as code authorization, but with
 * cookie-specific mappers.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.PassportCookieInvalidException
import com.yandex.passport.api.exception.PassportIOException
import com.yandex.passport.data.network.token.toPassportException
import com.yandex.passport.internal.account.PassportAccountImpl
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.methods.AuthorizeByCookieRequest
import com.yandex.passport.internal.ui.DpConverter
import com.yandex.passport.internal.usecase.authorize.AuthorizeByCookieParams
import com.yandex.passport.internal.usecase.authorize.AuthorizeByCookieUseCase
import kotlinx.coroutines.runBlocking

/**
 * Performer для авторизации по cookie
 */
internal class AuthorizeByCookiePerformer(
    private val authorizeByCookieUseCase: AuthorizeByCookieUseCase,
    private val errorHandler: ErrorHandler,
) {

    fun performMethod(request: AuthorizeByCookieRequest): Result<PassportAccountImpl> = runBlocking {
        val cookie = request.cookie.value

        // The analytics source is fixed to AUTHORIZE_BY_COOKIE, and every call passes null as the
        // third argument and 0L as the fourth.
        val params = AuthorizeByCookieParams(
            cookie,
            AnalyticsFromValue.AUTHORIZE_BY_COOKIE,
            null,
            0L
        )

        // On failure, a PassportCookieInvalidException is passed as the invalid-token mapper, and
        // a PassportIOException wrapping the original throwable is passed as the network mapper,
        // before toPassportException builds the exception that is thrown.
        authorizeByCookieUseCase.execute(params).map { modernAccount ->
            DpConverter.toPassportAccount(modernAccount)
        }.recoverCatching { throwable ->
            throw errorHandler.toPassportException(
                throwable,
                invalidTokenExceptionMapper = PassportCookieInvalidException("The specified cookie is invalid."),
                invalidTokenNetworkExceptionMapper = PassportIOException(throwable),
            )
        }
    }
}
