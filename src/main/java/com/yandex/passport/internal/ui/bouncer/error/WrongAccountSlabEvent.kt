/*
 * One-argument suspend lambda that dispatches SlabEvent.WrongAccountAction through the events of
 * its WrongAccountSlab. invoke builds a new instance around the given continuation and runs the
 * body straight away.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.yandex.passport.internal.ui.bouncer.error

import com.yandex.passport.internal.ui.bouncer.model.SlabEvent
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda

@DebugMetadata(
    sourceFile = "WrongAccountSlab.kt",
    lineNumbers = [],
    methodName = "invokeSuspend",
    className = "com.yandex.passport.internal.ui.bouncer.error.WrongAccountSlab\$performBind\$2\$1"
)
internal class WrongAccountSlabEvent(
    val slab: WrongAccountSlab,
    completion: Continuation<Any?>?
) : SuspendLambda(1, completion), Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // A fresh instance per call keeps this one reusable. p1 must be a Continuation, or the
        // cast throws.
        val lambda = WrongAccountSlabEvent(this.slab, p1 as Continuation<Any?>)
        lambda.invokeSuspend(Result.success(Unit))
        return Unit
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // On a failed result the exception propagates, and WrongAccountAction is not dispatched.
        result.throwOnFailure()
        slab.events.dispatch(SlabEvent.WrongAccountAction)
        return Unit
    }
}
