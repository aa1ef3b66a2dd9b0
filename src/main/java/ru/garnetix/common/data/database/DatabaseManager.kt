/*
 * Routes user reads and writes to the UserDao of the shared Database. When the database or its DAO
 * is null, writes do nothing and reads return null.
 */
package ru.garnetix.common.data.database

import android.database.Cursor
import ru.garnetix.common.entity.User

class DatabaseManager private constructor() : DatabaseQueryInterface {

    private val dbInstance = Database.getInstance()

    override fun deleteAll() {
        dbInstance?.getUserDao()?.deleteAll()
    }

    override fun updateUser(user: User) {
        dbInstance?.getUserDao()?.update(user)
    }

    override fun saveUserToDB(user: User) {
        dbInstance?.getUserDao()?.insert(user)
    }

    override fun getDBUser(): User? {
        return dbInstance?.getUserDao()?.getUser()
    }

    override fun getUserCursor(): Cursor? {
        return dbInstance?.getUserDao()?.getUserCursor()
    }

    /**
     * Clears every row of the user table, the same call as deleteAll.
     */
    override fun deleteUser() {
        dbInstance?.getUserDao()?.deleteAll()
    }

    companion object {
        @Volatile
        private var instance: DatabaseManager? = null

        fun getInstance(): DatabaseManager = instance ?: DatabaseManager()
    }
}
