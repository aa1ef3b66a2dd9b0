/*
 * Keeps the resume state of FallbackSlab.performBind across a suspension. The model, slab, result
 * and label fields outlive the suspended call. On resumption it saves the result, sets the sign
 * bit on the label and re-enters performBind with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.yandex.passport.internal.ui.bouncer.fallback

import com.yandex.passport.internal.ui.bouncer.model.FallbackInfo
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
    sourceFile = "FallbackSlab.kt",
    lineNumbers = [74],
    methodName = "performBind",
    className = "com.yandex.passport.internal.ui.bouncer.fallback.FallbackSlab"
)
internal class FallbackSlabPerformBindContinuation(
    val outer: FallbackSlab,
    impl: ContinuationImpl?
) : ContinuationImpl(impl) {
    var label: Int = 0

    var model: FallbackInfo? = null
    var result: Result<Any?> = Result.success(null)
    var slab: FallbackSlab? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit tells the suspending function that it is being resumed.
        label = label or Int.MIN_VALUE
        // Passes null for the first argument, so the re-entered performBind has to rely on the
        // model and slab fields kept here.
        return outer.performBind(null, this)
    }
}
