/*
 * Returns the readable SQLiteDatabase of the DatabaseHelper held as this function reference's
 * receiver, looked up again on each invoke.
 */
package com.yandex.passport.internal.database

import android.database.sqlite.SQLiteDatabase
import kotlin.jvm.internal.FunctionReferenceImpl

internal class RevocationsDaoReadableDatabaseFunction protected constructor() :
    FunctionReferenceImpl(0, null, null, null, 0),
    () -> SQLiteDatabase {
    override fun invoke(): SQLiteDatabase {
        return (this.receiver as DatabaseHelper).readableDatabase
    }
}
