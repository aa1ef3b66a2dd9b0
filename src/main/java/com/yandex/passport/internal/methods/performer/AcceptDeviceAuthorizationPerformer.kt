/*
 * Accepts a device authorization on the caller's thread. The request's uid, device code and
 * session id are unwrapped, the uid is converted with DpConverter, and all three go to
 * DeviceAuthorizationAcceptor. A failed Result stays failed, but carries the exception produced by
 * the ErrorHandler conversion.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.PassportFailedResponseException
import com.yandex.passport.common.core.Uid
import com.yandex.passport.data.network.token.toPassportException
import com.yandex.passport.internal.methods.AcceptDeviceAuthorizationRequest
import com.yandex.passport.internal.ui.DpConverter
import kotlinx.coroutines.runBlocking

/**
 * Performer для приема авторизации устройства
 */
internal class AcceptDeviceAuthorizationPerformer(
    private val deviceAuthorizationAcceptor: DeviceAuthorizationAcceptor,
    private val errorHandler: ErrorHandler,
) {

    /**
     * runBlocking holds the calling thread until the suspending accept call returns.
     */
    fun performMethod(request: AcceptDeviceAuthorizationRequest): Result<Unit> = runBlocking {
        val uid = DpConverter.toUid(request.uid.value)
        val deviceCode = request.deviceCode.value
        val sessionId = request.sessionId.value

        // A success passes through unchanged. Throwing inside recoverCatching replaces the
        // failure's exception, and a null message becomes an empty one with code 0.
        acceptDeviceAuthorization(uid, deviceCode, sessionId).recoverCatching { throwable ->
            throw errorHandler.toPassportException(
                throwable,
                backendExceptionMapper = PassportFailedResponseException(throwable.message ?: "", 0),
            )
        }
    }

    private suspend fun acceptDeviceAuthorization(uid: Uid, deviceCode: String, sessionId: String): Result<Unit> =
        deviceAuthorizationAcceptor.accept(uid, deviceCode, sessionId)
}
