package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ru.garnetix.common.data.RepositoryImpl

/**
 * A chat message. A message is the user's own when its userId is the signed-in user's id.
 */
class Message(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("user")
    var userId: Int = 0
) : Parcelable {

    /** Creation time as sent by the server. */
    @SerializedName("date")
    var added: Long = 0

    @SerializedName("read")
    var read: Boolean = false

    @SerializedName("type")
    var type: String? = null

    @SerializedName("files")
    private var attachments: ArrayList<ServerImage>? = null

    /** True while sending has failed, so the message can be sent again or removed. */
    var isError: Boolean = false

    val files: ArrayList<ServerImage>?
        get() = attachments

    val isFromMe: Boolean
        get() = userId == RepositoryImpl.getInstance().getUserId()

    val isSystem: Boolean
        get() = type == "system"

    val isSeen: Boolean
        get() = read

    /** A new message of the signed-in user, not yet sent. */
    constructor(id: Int, text: String) : this(id, text, RepositoryImpl.getInstance().getUserId()) {
        added = System.currentTimeMillis() / 1000
    }

    fun setFiles(files: ArrayList<ServerImage>) {
        attachments = files
    }

    fun makeSeen() {
        read = true
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(text)
        parcel.writeInt(userId)
        parcel.writeLong(added)
        parcel.writeInt(if (read) 1 else 0)
        parcel.writeString(type)
        parcel.writeList(attachments)
        parcel.writeInt(if (isError) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Message> {
            override fun createFromParcel(parcel: Parcel): Message =
                Message(parcel.readInt(), parcel.readString(), parcel.readInt()).apply {
                    added = parcel.readLong()
                    read = parcel.readInt() != 0
                    type = parcel.readString()
                    @Suppress("UNCHECKED_CAST")
                    attachments = parcel.readArrayList(ServerImage::class.java.classLoader) as ArrayList<ServerImage>?
                    isError = parcel.readInt() != 0
                }

            override fun newArray(size: Int): Array<Message?> = arrayOfNulls(size)
        }
    }
}
