/*
 * Image holds one picture with up to three size URLs, plus ids, an insertion date, a blocked flag
 * and a link. It can be filled through Gson's serialized names, through a JSON wrapper constructor
 * with its own fallback keys, through two shortcut constructors, or from a Parcel. Only the
 * primary constructor's init block applies the link fallback.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import ru.garnetix.firebase.json.JSON

class Image(
    @SerializedName("id")
    override var id: Long = 0,

    @SerializedName("icon_id")
    override var iconId: Int = 0,

    @SerializedName("insert")
    override var date: String? = null,

    @SerializedName(value = "small", alternate = ["thumb"])
    override var small: String? = null,

    @SerializedName("medium")
    override var medium: String? = null,

    @SerializedName(value = "big", alternate = ["origin", "icon", "image"])
    override var big: String? = null,

    @SerializedName("blocked")
    var blocked: Int = 0,

    @SerializedName("link")
    var link: String? = null
) : ImageAdapter(), Parcelable {

    // Without an explicit big size, big falls back to link.
    init {
        // This runs inside the primary constructor, so a big or link set later by a secondary
        // constructor or Gson never passes through it.
        if (big == null) big = link
    }

    /** The picture at its original size. */
    val sourceImage: String?
        get() = big

    /**
     * Neither photo nor ratioPhoto is written to the Parcel, so both come back null after
     * parcelling.
     */
    var photo: String? = null
    var ratioPhoto: String? = null

    /**
     * The seven values are read in writeToParcel's order. Because link is not parcelled, the init
     * fallback sees null here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    constructor(image: JSON?) : this() {
        if (image == null) return

        id = image.getLong("id")

        // image_id is consulted only when icon_id reads as 0.
        iconId = image.getInt("icon_id")
        if (iconId == 0)
            iconId = image.getInt("image_id")

        if (image.contains("blocked"))
            blocked = image.getInt("blocked")

        small = image.getString("small")
        medium = image.getString("medium")
        big = image.getString("big")

        // The fallback order for big is big, icon, image, origin, and each later key is read only
        // while big is still null. For example, an object with both icon and origin keeps icon.
        if (big == null) big = image.getString("icon")

        if (big == null) big = image.getString("image")

        if (small == null) small = image.getString("thumb")

        if (big == null) big = image.getString("origin")
    }


    /** The "thumb" and "origin" pair of an image object. */
    constructor(thumb: String?, original: String?) : this(small = thumb, big = original)

    /**
     * An empty or null-like icon string leaves big null.
     */
    constructor(icon: String) : this() {
        if (!TextUtils.isEmpty(icon)) {
            big = icon
        }
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.id)
        parcel.writeInt(this.iconId)
        parcel.writeString(this.date)
        parcel.writeString(this.small)
        parcel.writeString(this.medium)
        parcel.writeString(this.big)
        parcel.writeInt(this.blocked)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image {
            return Image(parcel)
        }

        override fun newArray(size: Int): Array<Image?> {
            return arrayOfNulls(size)
        }
    }
}
