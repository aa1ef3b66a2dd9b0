/*
 * Runs a backend request on a network request via UseCaseRunner, unwrapping the result so failures
 * are thrown.
 */
package com.yandex.passport.internal.network

import com.yandex.passport.common.domain.UseCaseRunner
import com.yandex.passport.data.network.NetworkRequest
import com.yandex.passport.data.network.core.BackendRequest

suspend fun executeRequest(
    useCase: BackendRequest,
    request: NetworkRequest
) = UseCaseRunner.run(useCase, request).getOrThrow()
