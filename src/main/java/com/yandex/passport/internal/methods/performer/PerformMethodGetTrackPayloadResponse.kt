/*
 * Fetches a track's payload by mapping the environment through the performer's mapper and running
 * its track payload request. Unlike the other performers, it takes already-unpacked values rather
 * than a method object.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.core.Environment
import com.yandex.passport.common.domain.UseCaseRunner
import com.yandex.passport.data.network.GetTrackPayloadParams

object PerformMethodGetTrackPayloadResponse {
    @JvmStatic
    suspend fun performMethodGetTrackPayloadResponse(
        performer: GetTrackPayloadPerformer,
        environment: Environment,
        uid: Long,
        trackId: String,
        masterToken: MasterToken
    ): Any? {
        val request = performer.getTrackPayloadRequest
        val mappedEnvironment = performer.environmentMapper.map(environment)
        // GetTrackPayloadParams takes uid, token, environment, then track id, an order unlike this
        // function's parameters.
        return UseCaseRunner.execute(request, GetTrackPayloadParams(uid, masterToken, mappedEnvironment, trackId))
    }
}
