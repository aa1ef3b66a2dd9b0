package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A picture in several sizes. Without an explicit big size, big falls back to link.
 */
class Image(
    @SerializedName("id")
    override var id: Long = 0,
    @SerializedName(value = "icon_id", alternate = ["image_id"])
    override var iconId: Int = 0,
    @SerializedName("link")
    var link: String? = null,
    small: String? = null,
    @SerializedName("medium")
    override var medium: String? = null,
    big: String? = null,
    @SerializedName("blocked")
    var blocked: Int = 0
) : ImageAdapter() {

    @SerializedName(value = "small", alternate = ["thumb"])
    override var small: String? = small

    @SerializedName(value = "big", alternate = ["origin", "icon", "image"])
    override var big: String? = big
        get() = field ?: link

    @SerializedName("insert")
    override var date: String? = null

    /** The picture at its original size. */
    val sourceImage: String?
        get() = big

    var photo: String? = null
    var ratioPhoto: String? = null

    /** The "thumb" and "origin" pair of an image object. */
    constructor(thumb: String?, original: String?) : this(small = thumb, big = original)

    /** A single picture, e.g. a local file path. */
    constructor(big: String) : this(big = big, small = null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(iconId)
        parcel.writeString(link)
        parcel.writeString(small)
        parcel.writeString(medium)
        parcel.writeString(big)
        parcel.writeInt(blocked)
        parcel.writeString(date)
        parcel.writeString(photo)
        parcel.writeString(ratioPhoto)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Image> {
            override fun createFromParcel(parcel: Parcel): Image = Image(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            ).apply {
                date = parcel.readString()
                photo = parcel.readString()
                ratioPhoto = parcel.readString()
            }

            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }
    }
}
