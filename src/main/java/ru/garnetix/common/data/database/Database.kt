/*
 * Builds the Room database for the user table once, when the companion is first touched, and
 * getInstance returns that same object each time. If Garnetix.appContext is null at that moment,
 * instance stays null and every caller gets null.
 */
package ru.garnetix.common.data.database

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import ru.garnetix.common.Garnetix
import ru.garnetix.common.data.database.converters.EmailConverters
import ru.garnetix.common.data.database.converters.IconConverters
import ru.garnetix.common.data.database.dao.UserDao
import ru.garnetix.common.entity.User

@androidx.room.Database(entities = [User::class], version = 10, exportSchema = false)
@TypeConverters(EmailConverters::class, IconConverters::class)
abstract class Database : RoomDatabase() {

    abstract fun getUserDao(): UserDao?

    companion object {
        private const val DB_NAME = "Garnetix.sqlite"

        @Volatile
        private var instance = create()

        init {
            instance?.openHelper
        }

        @Synchronized
        fun getInstance(): Database? {
            return instance
        }

        @Synchronized
        private fun create(): Database? {
            return Garnetix.appContext?.let {
                // Main-thread queries are allowed, and a version change with no migration drops
                // and recreates the tables, losing stored users.
                Room.databaseBuilder(
                    it,
                    Database::class.java,
                    DB_NAME
                )
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()
            }
        }
    }
}
