/*
 * Lets Room keep a User.Icon in one text column as Gson JSON, turned back into the object when a
 * row is read.
 */
package ru.garnetix.common.data.database.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import ru.garnetix.common.entity.User

class IconConverters {

    @TypeConverter
    fun fromString(value: String): User.Icon {
        return Gson().fromJson(value, User.Icon::class.java)
    }

    @TypeConverter
    fun fromObject(icon: User.Icon): String {
        return Gson().toJson(icon)
    }
}
