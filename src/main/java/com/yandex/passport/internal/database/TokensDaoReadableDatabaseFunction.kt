/*
 * Turns a DatabaseHelper bound as this function reference's receiver into a no-argument function
 * that returns its readable SQLiteDatabase.
 */
package com.yandex.passport.internal.database

import android.database.sqlite.SQLiteDatabase
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TokensDaoReadableDatabaseFunction(
    arity: Int,
    boundReceiver: Any?, owner: Class<*>?, name: String?, signature: String?, flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags),
    () -> SQLiteDatabase {
    override fun invoke(): SQLiteDatabase {
        // Looked up again on each call; nothing is cached here.
        return (this.receiver as DatabaseHelper).readableDatabase
    }
}
