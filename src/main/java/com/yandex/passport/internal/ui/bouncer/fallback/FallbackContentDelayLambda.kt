/*
 * Waits a set time, then reports the fallback and hands it on. On the first run it starts a delay
 * with itself as the continuation. When resumed, or when the delay returns without suspending, it
 * calls reporter.reportFallback and then callback.onFallback with the same FallbackInfo. invoke
 * builds a fresh copy through create and returns whatever invokeSuspend returns, which may be
 * COROUTINE_SUSPENDED.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.yandex.passport.internal.ui.bouncer.fallback

import com.yandex.passport.common.time.TimeUtils
import com.yandex.passport.internal.report.reporters.FallbackReporter
import com.yandex.passport.internal.ui.bouncer.model.FallbackInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.delay
import unnamed.FallbackCallback

@DebugMetadata(
    sourceFile = "FallbackContent.kt",
    lineNumbers = [45],
    methodName = "invokeSuspend",
    className = "com.yandex.passport.internal.ui.bouncer.fallback.FallbackContentKt\$FallbackContent\$1\$1"
)
internal class FallbackContentDelayLambda(
    val reporter: FallbackReporter,
    val info: FallbackInfo,
    val callback: FallbackCallback,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * 0 before the delay starts and 1 after it has been started. Any other value makes
     * invokeSuspend throw IllegalStateException.
     */
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return FallbackContentDelayLambda(reporter, info, callback, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as FallbackContentDelayLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                // The wait length comes from TimeUtils.durationOf over these four arguments.
                val delayMillis = TimeUtils.durationOf(0L, 0L, 0L, 120L)
                this.label = 1
                // Waits with this lambda as the continuation, so it is resumed at label 1.
                val delayBlock: suspend () -> Unit = { delay(delayMillis) }
                // If the delay completes without suspending, control falls through to the
                // reporting steps in this same call.
                if (delayBlock.startCoroutineUninterceptedOrReturn(this) === suspended) {
                    return suspended
                }
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Reporting comes before the callback. Both run only after the delay, on either path.
        this.reporter.reportFallback(this.info)
        this.callback.onFallback(this.info)
        return Unit
    }
}
