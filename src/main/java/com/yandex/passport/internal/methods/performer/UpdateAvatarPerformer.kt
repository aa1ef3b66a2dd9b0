/*
 * Updates an account's avatar synchronously. The request's uid and uri values become a uid and a
 * Url for the avatar use case. Its success is reduced to Unit, and any failure becomes a mapped
 * passport exception.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.PassportFailedResponseException
import com.yandex.passport.common.domain.invoke
import com.yandex.passport.common.url.Url
import com.yandex.passport.data.network.token.TokenErrorMapper
import com.yandex.passport.internal.methods.UpdateAvatarMethod
import com.yandex.passport.internal.ui.toUid
import com.yandex.passport.internal.usecase.UpdateAvatarParams
import com.yandex.passport.internal.usecase.UpdateAvatarUseCase
import kotlinx.coroutines.runBlocking

class UpdateAvatarPerformer(
    private val updateAvatarUseCase: UpdateAvatarUseCase,
    private val tokenErrorMapper: TokenErrorMapper,
) {

    /**
     * runBlocking holds the calling thread until the suspending use case finishes, so the caller
     * gets a finished Result.
     */
    fun performMethod(request: UpdateAvatarMethod): Result<Unit> = runBlocking {
        val uid = request.uid.value.toUid()

        updateAvatarUseCase(UpdateAvatarParams(uid, Url.from(request.uri.value)))
            .map { }
            // Any failure is rethrown as a mapped passport exception and kept as the failure.
            .recoverCatching {
                // The fallback takes the original failure's message as its text, and a null
                // message becomes the string "null". Its code is 0.
                throw tokenErrorMapper.mapException(
                    it,
                    fallback = PassportFailedResponseException(it.message.toString(), 0),
                )
            }
    }
}
