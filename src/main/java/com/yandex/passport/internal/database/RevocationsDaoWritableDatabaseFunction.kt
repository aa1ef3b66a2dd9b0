/*
 * Returns the writable SQLiteDatabase of the DatabaseHelper held as this function reference's
 * receiver, looked up again on each invoke.
 */
package com.yandex.passport.internal.database

import android.database.sqlite.SQLiteDatabase
import kotlin.jvm.internal.FunctionReferenceImpl

internal class RevocationsDaoWritableDatabaseFunction protected constructor() :
    FunctionReferenceImpl(0, null, null, null, 0),
    () -> SQLiteDatabase {
    override fun invoke(): SQLiteDatabase {
        val database = (this.receiver as DatabaseHelper).writableDatabase
        return database
    }
}
