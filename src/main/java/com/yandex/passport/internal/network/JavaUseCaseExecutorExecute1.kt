/*
 * Runs a use case with UseCaseRunner, returning its output or throwing its failure.
 */
package com.yandex.passport.internal.network

import com.yandex.passport.common.domain.UseCase
import com.yandex.passport.common.domain.UseCaseRunner

suspend fun <In, Out> executeUseCase(
    useCase: UseCase<In, Out>,
    input: In
): Out = UseCaseRunner.run(useCase, input).getOrThrow()
