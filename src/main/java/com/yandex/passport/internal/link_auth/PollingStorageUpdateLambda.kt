/*
 * Updates two attempt counters in the storage's SharedPreferences: a daily count paired with
 * link_auth_last_update and a ten-minute count paired with link_auth_one_time_last_update. invoke
 * builds a fresh instance through create and runs invokeSuspend at once, returning Unit whatever
 * it yields; each block changes its keys only when the matching storage limit check returns false.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.yandex.passport.internal.link_auth

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class PollingStorageUpdateLambda(val storage: PollingStorage, completion: Continuation<Any?>?) :
    SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return PollingStorageUpdateLambda(storage, completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        // A new instance is made per call, so only the storage is shared and no other state
        // carries over between invocations.
        val lambda = create(scope, completion) as PollingStorageUpdateLambda
        lambda.invokeSuspend(Result.success(Unit))
        return Unit
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failure passed in, before any preference is read or written.
        result.getOrThrow()
        // Count link auth attempts within a one-day window and within a ten-minute window
        val prefs: SharedPreferences = storage.prefs
        // With no stored timestamp lastUpdate is 0, so elapsed equals now, far past a day, and the
        // else branch resets the count to 1.
        val lastUpdate: Long = prefs.getLong("link_auth_last_update", 0L)
        val now: Long = System.currentTimeMillis()
        val elapsed: Long = now - lastUpdate
        val isWithinDay = elapsed < 86400000L
        if (!storage.isWithinDailyLimit(now, elapsed)) {
            if (isWithinDay) {
                val current: Int = prefs.getInt("link_auth_current_count", 0)
                prefs.edit().putInt("link_auth_current_count", current + 1).commit()
            } else {
                // Outside the day window the count restarts at 1 and the window start moves to the
                // current time, in two separate commits.
                prefs.edit().putInt("link_auth_current_count", 1).commit()
                prefs.edit().putLong("link_auth_last_update", System.currentTimeMillis()).commit()
            }
        }
        val oneTimeLastUpdate: Long = prefs.getLong("link_auth_one_time_last_update", 0L)
        val now2: Long = System.currentTimeMillis()
        val elapsed2: Long = now2 - oneTimeLastUpdate
        if (!storage.isWithinOneTimeLimit(now2, elapsed2)) {
            val isWithin10Min = elapsed2 < 600000L
            if (isWithin10Min) {
                val current2: Int = prefs.getInt("link_auth_one_time_count", 0)
                prefs.edit().putInt("link_auth_one_time_count", current2 + 1).commit()
            } else {
                prefs.edit().putLong("link_auth_one_time_last_update", System.currentTimeMillis()).commit()
                prefs.edit().putInt("link_auth_one_time_count", 1).commit()
            }
        }
        return Unit
    }
}
