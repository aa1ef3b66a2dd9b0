package ru.garnetix.common.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The signed-in user, kept in the "user" table and in preferences.
 */
@Parcelize
@Entity(tableName = "user")
data class User(
    @PrimaryKey
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String = "",
    @SerializedName("number")
    var number: String = "",
    @SerializedName("token")
    var token: String = "",
    @SerializedName("email")
    var email: Email? = null,
    @SerializedName("icon")
    var icon: Icon? = null,
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("file_server")
    var fileServer: String? = null
) : Parcelable {

    /** confirmed is 1 once the address is confirmed. */
    @Parcelize
    data class Email(
        @SerializedName("confirmed")
        val confirmed: Int = 0,
        @SerializedName("value")
        val value: String = ""
    ) : Parcelable

    /** id is 0 while the user has no uploaded avatar. */
    @Parcelize
    data class Icon(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("link")
        val link: String = ""
    ) : Parcelable
}
