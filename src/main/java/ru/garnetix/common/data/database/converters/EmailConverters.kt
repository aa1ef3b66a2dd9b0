/*
 * Lets Room keep a User.Email in one text column, writing it as Gson JSON and parsing it back when
 * a row is read.
 */
package ru.garnetix.common.data.database.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import ru.garnetix.common.entity.User

class EmailConverters {

    @TypeConverter
    fun fromString(value: String): User.Email {
        return Gson().fromJson(value, User.Email::class.java)
    }

    @TypeConverter
    fun fromObject(email: User.Email): String {
        return Gson().toJson(email)
    }
}
