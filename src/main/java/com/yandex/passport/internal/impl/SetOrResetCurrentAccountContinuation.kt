/*
 * Carries the resumption state of KPassportApiImpl.setOrResetCurrentAccount, plus a savedApi slot
 * starting null; invokeSuspend records the result and re-enters that method with itself as
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.yandex.passport.internal.impl

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SetOrResetCurrentAccountContinuation(val api: KPassportApiImpl, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    public var label: Int = 0

    var result: Any? = null

    var savedApi: KPassportApiImpl? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        val res = api.setOrResetCurrentAccount(null, this)
        if (res === COROUTINE_SUSPENDED) {
            return res
        }
        // A completed value is returned wrapped in Result.success, while the suspension marker
        // goes back unwrapped.
        return Result.success(res)
    }
}
