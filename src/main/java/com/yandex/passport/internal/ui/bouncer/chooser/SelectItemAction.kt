/*
 * Two-argument suspend lambda that calls onSelect with its captured ChooserItem. It has no
 * suspension point, so one invoke runs the whole body at once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.yandex.passport.internal.ui.bouncer.chooser

import com.yandex.passport.internal.ui.bouncer.model.ChooserItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda

@DebugMetadata(
    sourceFile = "BouncerMasterChooserScreen.kt",
    lineNumbers = [],
    methodName = "invokeSuspend",
    className = "com.yandex.passport.internal.ui.bouncer.chooser.BouncerMasterChooserScreenKt\$BouncerMasterChooserScreen\$2\$1\$1"
)
internal class SelectItemAction(
    val onSelect: (ChooserItem) -> Unit,
    val item: ChooserItem,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * The value argument is ignored. Each copy is bound to the same onSelect and item with the new
     * completion.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SelectItemAction(onSelect, item, completion as Continuation<Any?>)
    }

    /**
     * Runs a fresh copy instead of this instance and returns Unit whatever the body does.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val lambda = create(p1, p2 as Continuation<*>) as SelectItemAction
        lambda.invokeSuspend(Result.success(Unit))
        return Unit
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is rethrown before onSelect is reached, so the item is not selected in
        // that case.
        result.throwOnFailure()
        onSelect(this.item)
        return Unit
    }
}
