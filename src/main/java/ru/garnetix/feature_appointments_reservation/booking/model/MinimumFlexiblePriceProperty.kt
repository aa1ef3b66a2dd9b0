/*
 * Exposes WorkerSlot's nullable Float flexiblePrice as a property reference: the shared companion
 * instance records the owner class, the name and the JVM getter signature, and get reads the value
 * from its receiver.
 */
package ru.garnetix.feature_appointments_reservation.booking.model

import kotlin.jvm.internal.PropertyReference1Impl

import unnamed.WorkerSlot

internal class MinimumFlexiblePriceProperty : PropertyReference1Impl {
    constructor(owner: Class<*>?, name: String?, signature: String?, flags: Int) : super(
        owner,
        name,
        signature,
        flags
    )

    companion object {
        @JvmField
        val flexiblePriceProperty = MinimumFlexiblePriceProperty(
            WorkerSlot::class.java,
            "flexiblePrice",
            "getFlexiblePrice()Ljava/lang/Float;",
            0
        )
    }

    /**
     * A null or non-WorkerSlot receiver makes the cast throw.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as WorkerSlot).flexiblePrice
    }
}
