/*
 * Carries the resumption state of KPassportApiImpl.trySetCurrentAccount; invokeSuspend stores the
 * result, sets the sign bit of label and re-enters that method with itself, returning either the
 * suspension marker or the raw value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.yandex.passport.internal.impl

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class TrySetCurrentAccountContinuation(val api: KPassportApiImpl, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    public var label: Int = 0

    /**
     * Holds the Result passed to the latest resume, replaced on each invokeSuspend.
     */
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        val res = api.trySetCurrentAccount(null, this)
        if (res === COROUTINE_SUSPENDED) {
            return res
        }
        // The resumed call already returns the plain outcome, which goes back unwrapped.
        return res
    }
}
