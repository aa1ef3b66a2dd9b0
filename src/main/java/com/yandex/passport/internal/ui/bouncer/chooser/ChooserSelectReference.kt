/*
 * Function reference that forwards a ChooserEvent to the store of the ChooserComponent it is bound
 * to.
 */
package com.yandex.passport.internal.ui.bouncer.chooser

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ChooserSelectReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {

    /**
     * Both casts throw ClassCastException on a mismatched argument or receiver, and Unit is
     * returned after accept.
     */
    override fun invoke(p1: Any?): Any? {
        val event = p1 as ChooserEvent
        val component = this.receiver as ChooserComponent
        component.store.accept(event)
        return Unit
    }
}
