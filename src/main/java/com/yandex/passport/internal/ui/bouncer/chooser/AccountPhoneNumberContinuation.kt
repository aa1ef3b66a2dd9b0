/*
 * Keeps the resume state of ExecutorImpl.onAccountPhoneNumber across a suspension. When resumed,
 * it stores the delivered result, sets the sign bit on its label and re-enters
 * onAccountPhoneNumber with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.yandex.passport.internal.ui.bouncer.chooser

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
    sourceFile = "BouncerMasterChooserStoreFactory.kt",
    lineNumbers = [97],
    methodName = "onAccountPhoneNumber",
    className = "com.yandex.passport.internal.ui.bouncer.chooser.BouncerMasterChooserStoreFactory\$ExecutorImpl"
)
internal class AccountPhoneNumberContinuation(
    val outer: BouncerMasterChooserStoreFactory.ExecutorImpl,
    impl: ContinuationImpl?
) : ContinuationImpl(impl) {
    var store: BouncerMasterChooserStoreFactory.ExecutorImpl? = null
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit tells the suspending function that it is being resumed.
        this.label = this.label or Int.MIN_VALUE
        // Passes null as the first argument. The re-entered call continues from the result and
        // label saved on this object, and its return value goes straight back to the caller.
        return this.outer.onAccountPhoneNumber(null, this)
    }
}
