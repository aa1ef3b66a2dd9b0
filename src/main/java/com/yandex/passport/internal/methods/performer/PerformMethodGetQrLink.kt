/*
 * Requests a QR login link for an environment and a string argument, then repackages the response
 * as a QrLink. The environment argument is converted by DpConverter and then passed through the
 * performer's mapper before the request. The returned QrLink still carries the original,
 * unconverted argument value.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.impl.PassportEnvironmentImpl
import com.yandex.passport.common.domain.UseCaseRunner
import com.yandex.passport.data.network.GetQrLinkParams
import com.yandex.passport.internal.link_auth.QrLink
import com.yandex.passport.internal.methods.GetQrLinkMethod
import com.yandex.passport.internal.ui.DpConverter

object PerformMethodGetQrLink {
    @JvmStatic
    suspend fun performMethodGetQrLink(method: GetQrLinkMethod, performer: GetQrLinkPerformer): Any? {
        val environmentArgument = method.environmentArgument
        val environment = DpConverter.toEnvironment(environmentArgument.value as PassportEnvironmentImpl)
        val request = performer.getQrLinkRequest
        val mappedEnvironment = performer.environmentMapper.map(environment)
        val params = GetQrLinkParams(mappedEnvironment, method.stringArgument.value as String)
        // The result is unwrapped below, so a failed request surfaces as the exception that
        // getOrThrow rethrows.
        val result = UseCaseRunner.execute(request, params)
        // The QrLink takes the raw PassportEnvironmentImpl argument, not the converted or mapped
        // environment used for the request.
        return result.map { response ->
            QrLink(
                environmentArgument.value as PassportEnvironmentImpl,
                response.trackId,
                response.url,
                response.shortUrl,
                response.csrfToken,
                response.expiresIn,
                response.magicLink
            )
        }.getOrThrow()
    }
}
