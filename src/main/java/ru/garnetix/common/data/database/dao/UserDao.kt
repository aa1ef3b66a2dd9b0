/*
 * Adds user-table queries to the generic DAO: getUser yields the first row or null when the table
 * is empty, and deleteAll wipes every row.
 */
package ru.garnetix.common.data.database.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Query
import ru.garnetix.common.entity.User

@Dao
abstract class UserDao : AbsDao<User> {

    @Query("SELECT * FROM user")
    abstract fun getUser(): User?

    @Query("SELECT * FROM user")
    abstract fun getUserCursor(): Cursor?

    @Query("DELETE FROM user")
    abstract fun deleteAll()
}
