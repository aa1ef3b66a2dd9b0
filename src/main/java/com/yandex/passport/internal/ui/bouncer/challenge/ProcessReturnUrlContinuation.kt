/*
 * Keeps the resume state of ExcecutorImpl.process across a suspension. When resumed, it stores the
 * delivered result, marks its label as resuming and calls process again with itself as the
 * continuation, so process can pick up from the saved label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.yandex.passport.internal.ui.bouncer.challenge

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
    sourceFile = "BouncerChallengeStoreFactory.kt",
    lineNumbers = [75],
    methodName = "onProcessReturnUrl-OaxHe8w",
    className = "com.yandex.passport.internal.ui.bouncer.challenge.BouncerChallengeStoreFactory\$ExcecutorImpl"
)
internal class ProcessReturnUrlContinuation(
    val outer: BouncerChallengeStoreFactory.ExcecutorImpl,
    impl: ContinuationImpl?
) : ContinuationImpl(impl) {
    var store: BouncerChallengeStoreFactory.ExcecutorImpl? = null
    var result: Result<Any?> = Result.success(null)
    /**
     * Resume point within process. invokeSuspend only ORs in the sign bit, so the lower bits are
     * kept: label 1 becomes Int.MIN_VALUE or 1, which is -2147483647.
     */
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit tells the suspending function that it is being resumed.
        this.label = this.label or Int.MIN_VALUE
        // The first argument is null here, because the re-entered call works from this object's
        // result and label.
        return this.outer.process(null, this)
    }
}
