/*
 * One-argument suspend lambda that reports the error slab's action by dispatching
 * SlabEvent.ErrorAction through the slab's events. Each invoke runs a new instance at once, with
 * nothing to suspend on.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.yandex.passport.internal.ui.bouncer.error

import com.yandex.passport.internal.ui.bouncer.model.SlabEvent
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda

@DebugMetadata(
    sourceFile = "ErrorSlab.kt",
    lineNumbers = [],
    methodName = "invokeSuspend",
    className = "com.yandex.passport.internal.ui.bouncer.error.ErrorSlab\$performBind\$2"
)
internal class ErrorSlabModelEvent(
    val slab: ErrorSlab,
    completion: Continuation<Any?>?
) : SuspendLambda(1, completion), Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // p1 is taken as the completion. A wrong type fails the cast before anything is
        // dispatched.
        val lambda = ErrorSlabModelEvent(slab, p1 as Continuation<Any?>)
        lambda.invokeSuspend(Result.success(Unit))
        return Unit
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result rethrows here, and no event is sent.
        result.throwOnFailure()
        slab.events.dispatch(SlabEvent.ErrorAction)
        return Unit
    }
}
