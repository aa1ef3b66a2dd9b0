/*
 * Holds one chat dialog as Gson maps it from JSON and carries it between Android components as a
 * Parcelable. Timestamps arrive in seconds and their getters multiply by 1000. The private concept
 * and role strings drive the type and role checks. The online flag is kept as an Int that
 * setOnline and isOnline translate. Only the primary-constructor fields go into the parcel, so the
 * body properties come back with their defaults after createFromParcel.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.common.utils.FormatUtils

class Dialog(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var dialogName: String? = null,
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("online")
    var online: Int = 0,
    @SerializedName("badge")
    var badges: Int = 0,
    @SerializedName("msg")
    var message: Message? = null,
    @SerializedName("company")
    val company: Company? = null
): Parcelable{

    /**
     * Recomputed from dialogName on every read, with 2 passed to FormatUtils.getShortName, so it
     * follows later renames.
     */
    var shortName: String = ""
        get() { return FormatUtils.getShortName(dialogName, 2)}
    private var concept: String? = null

    @SerializedName("notify")
    var isNotifyEnabled: Boolean = false

    // Stored in seconds, exposed in milliseconds
    @SerializedName("date")
    var updated: Long = 0
        get() {return field * 1000}

    var isFavorite: Boolean = false

    private var isOnline: Boolean = false
    private var role: String? = null

    @SerializedName("created")
    var added: Long = 0
        get() {return field * 1000}

    @SerializedName("users_count")
    var userCount: Int = 0

    constructor(name: String?, online: Boolean) : this() {
        this.dialogName = name
        this.isOnline = online
        this.online = if (online) 1 else 0
        this.role = "user"
        this.userCount = 2
        // Stored in seconds so that the added getter's multiply by 1000 yields milliseconds;
        // 1700000000 becomes 1700000000000.
        this.added = System.currentTimeMillis() / 1000

        this.shortName = FormatUtils.getShortName(dialogName, 2)
    }

    fun setOnline(online: Boolean) {
        isOnline = online
        this.online = if (online) 1 else 0
    }

    /**
     * True only when the Int is exactly 1, so any other value from JSON reads as offline.
     */
    fun isOnline(): Boolean {
        return online == 1
    }


    /**
     * Each concept check is an exact string match, so a null concept makes all four return false.
     */
    fun isPrivate(): Boolean {
        return concept == "personal"
    }

    fun isGroup(): Boolean {
        return concept == "group"
    }

    fun isSupport(): Boolean {
        return concept == "support"
    }

    fun isGarnetix(): Boolean {
        return concept == "garnetix"
    }

    fun isClient(): Boolean {
        return role == "user"
    }

    fun isStaff(): Boolean {
        return role == "support"
    }

    fun isAdmin(): Boolean {
        return role == "admin"
    }

    override fun toString(): String {
        return DateUtil.createFullUnixDateTime(updated)
    }

    /**
     * Returns the millisecond value from the updated getter, not the raw seconds.
     */
    fun getSeconds(): Long {
        return updated
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(id)
            writeString(dialogName)
            writeString(icon)
            writeInt(online)
            writeInt(badges)
            // Writes a 0/1 presence flag before the message so createFromParcel knows whether to
            // read one. The read order in CREATOR must mirror these writes field for field.
            if (message == null) dest.writeInt(0) else {
                dest.writeInt(1)
                message?.writeToParcel(this, flags)
            }
            writeParcelable(company, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Dialog> {
        override fun createFromParcel(parcel: Parcel): Dialog {
            parcel.apply {
                return Dialog(
                    readInt(),
                    readString(),
                    readString(),
                    readInt(),
                    readInt(),
                    if (readInt() == 0) null else Message.CREATOR.createFromParcel(this),
                    readParcelable(Dialog::class.java.classLoader)
                )
            }
        }

        override fun newArray(size: Int): Array<Dialog?> {
            return arrayOfNulls(size)
        }
    }
}
