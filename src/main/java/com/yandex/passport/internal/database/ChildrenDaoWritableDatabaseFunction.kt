/*
 * Turns a DatabaseHelper bound as this function reference's receiver into a no-argument function
 * that returns its writable SQLiteDatabase.
 */
package com.yandex.passport.internal.database

import android.database.sqlite.SQLiteDatabase
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ChildrenDaoWritableDatabaseFunction(
    arity: Int,
    boundReceiver: Any?, owner: Class<*>?, name: String?, signature: String?, flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags),
    () -> SQLiteDatabase {
    override fun invoke(): SQLiteDatabase {
        // The cast fails if the bound receiver is not a DatabaseHelper.
        val database = (this.receiver as DatabaseHelper).writableDatabase
        return database
    }
}
