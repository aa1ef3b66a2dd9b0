package ru.garnetix.common.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A participant of a chat dialog.
 */
@Parcelize
class ChatUser(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("online")
    var online: Boolean = false
) : Parcelable
