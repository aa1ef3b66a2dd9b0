/*
 * Defines the user storage operations that DatabaseManager implements; reads are nullable, for an
 * empty table or a missing database.
 */
package ru.garnetix.common.data.database

import android.database.Cursor
import ru.garnetix.common.entity.User

interface DatabaseQueryInterface {

    fun deleteAll()

    fun updateUser(user: User)

    fun saveUserToDB(user: User)

    fun getDBUser(): User?

    fun getUserCursor(): Cursor?

    fun deleteUser()
}
