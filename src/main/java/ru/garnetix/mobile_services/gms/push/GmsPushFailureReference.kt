/*
 * A (Throwable) -> Unit function reference whose invoke logs a push token failure as a warning;
 * the shared INSTANCE serves as that callback.
 */
package ru.garnetix.mobile_services.gms.push

import android.util.Log
import kotlin.jvm.internal.FunctionReferenceImpl
import unnamed.PushFailureLogger

internal class GmsPushFailureReference : FunctionReferenceImpl(
    1,
    PushFailureLogger::class.java,
    "logGmsPushFailure",
    "logGmsPushFailure(Ljava/lang/Throwable;)V",
    1
), (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Log.w("GmsPushTransport", "Push token reconciliation failed", p1)
    }

    companion object {
        @JvmField
        val INSTANCE = GmsPushFailureReference()
    }
}
