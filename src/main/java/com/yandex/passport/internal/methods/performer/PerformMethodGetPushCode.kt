/*
 * Builds push-code parameters from the method's push payload and runs the performer's use case
 * with them through UseCaseRunner. The use case's outcome is returned as is.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.domain.UseCaseRunner
import com.yandex.passport.internal.methods.GetPushCodeMethod
import com.yandex.passport.internal.push.PushPayload
import com.yandex.passport.internal.usecase.GetPushCodeParams

object PerformMethodGetPushCode {
    @JvmStatic
    suspend fun performMethodGetPushCode(method: GetPushCodeMethod, performer: GetPushCodePerformer): Any? {
        val payload = method.payloadArgument.value as PushPayload
        val timestamp = payload.timestamp
        val pushId = payload.pushId
        val useCase = performer.getPushCodeUseCase
        // The constructor takes pushId, uid, then timestamp, which is not the order the fields are
        // read above.
        val params = GetPushCodeParams(pushId, payload.uid, timestamp)
        return UseCaseRunner.execute(useCase, params)
    }
}
