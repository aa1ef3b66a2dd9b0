/*
 * Adds an account for an environment with an optional master token and returns it as
 * PassportAccountImpl. The raw request values are unwrapped into AddAccountParams, and the use
 * case runs under runBlocking. A successful account is converted through DpConverter, while a
 * failure keeps failing with the exception converted by the ErrorHandler.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.PassportFailedResponseException
import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.data.network.token.toPassportException
import com.yandex.passport.internal.account.PassportAccountImpl
import com.yandex.passport.internal.methods.AddAccountRequest
import com.yandex.passport.internal.ui.DpConverter
import com.yandex.passport.internal.usecase.AddAccountParams
import com.yandex.passport.internal.usecase.AddAccountUseCase
import kotlinx.coroutines.runBlocking

/**
 * Performer для добавления аккаунта
 */
internal class AddAccountPerformer(
    private val addAccountUseCase: AddAccountUseCase,
    private val errorHandler: ErrorHandler,
) {

    fun performMethod(request: AddAccountRequest): Result<PassportAccountImpl> = runBlocking {
        val environment = DpConverter.toEnvironment(request.environment.value)
        val token = request.masterToken.value
        // Пустой токен или "-" означает отсутствие мастер-токена
        val masterToken = MasterToken(token.takeIf { !it.isNullOrEmpty() && it != "-" })

        val aliasTypes = request.aliasTypes.value
        // Each alias-type wrapper is unwrapped to its inner value, and an empty list stays empty.
        val aliasTypesInner = aliasTypes.map { it.value }

        val params = AddAccountParams(environment, masterToken, aliasTypesInner)

        // The fallback mapper's message uses localizedMessage, or toString() when that is null, so
        // an exception without a message still produces its class name as the text.
        addAccountUseCase.execute(params).map { modernAccount ->
            DpConverter.toPassportAccount(modernAccount)
        }.recoverCatching { throwable ->
            throw errorHandler.toPassportException(
                throwable,
                fallbackExceptionMapper = PassportFailedResponseException(throwable.localizedMessage ?: throwable.toString(), 0),
            )
        }
    }
}
