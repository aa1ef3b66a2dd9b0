/*
 * Signs in with an authorization code and a credential provider and returns the account as
 * PassportAccountImpl. The values are packed into AuthorizeByCodeParams, and the use case runs
 * under runBlocking. A success is converted through DpConverter, and a failure is replaced by the
 * ErrorHandler's conversion using code-specific mappers.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.PassportCodeInvalidException
import com.yandex.passport.api.exception.PassportIOException
import com.yandex.passport.data.network.token.toPassportException
import com.yandex.passport.internal.account.PassportAccountImpl
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.methods.AuthorizeByCodeRequest
import com.yandex.passport.internal.ui.DpConverter
import com.yandex.passport.internal.usecase.authorize.AuthorizeByCodeParams
import com.yandex.passport.internal.usecase.authorize.AuthorizeByCodeUseCase
import kotlinx.coroutines.runBlocking

/**
 * Performer для авторизации по коду
 */
internal class AuthorizeByCodePerformer(
    private val authorizeByCodeUseCase: AuthorizeByCodeUseCase,
    private val errorHandler: ErrorHandler,
) {

    /**
     * Unlike the other performers here, the Result type allows a null account.
     */
    fun performMethod(request: AuthorizeByCodeRequest): Result<PassportAccountImpl?> = runBlocking {
        val code = request.code.value
        val credentialProvider = request.credentialProvider.value

        // The second argument is always null, and the analytics source is fixed to
        // AUTHORIZE_BY_CODE.
        val params = AuthorizeByCodeParams(
            code,
            null,
            credentialProvider,
            AnalyticsFromValue.AUTHORIZE_BY_CODE
        )

        // On failure, a PassportCodeInvalidException is passed as the invalid-token mapper, and a
        // PassportIOException wrapping the original throwable is passed as the invalid-token
        // network mapper.
        authorizeByCodeUseCase.execute(params).map { modernAccount ->
            DpConverter.toPassportAccount(modernAccount)
        }.recoverCatching { throwable ->
            throw errorHandler.toPassportException(
                throwable,
                invalidTokenExceptionMapper = PassportCodeInvalidException("The specified code is invalid."),
                invalidTokenNetworkExceptionMapper = PassportIOException(throwable),
            )
        }
    }
}
