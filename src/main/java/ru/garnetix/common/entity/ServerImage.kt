/*
 * Describes a linked file by its type, link, name, byte size and extension. From these it builds
 * sized variants of the link, a readable size label, a file name and a new local temp file. The
 * constructor that takes a string id marks the item as an image. Parceling goes through the
 * private companion Parceler, whose write and create handle the same eight fields in the same
 * order; date is not among them.
 */
package ru.garnetix.common.entity

import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import ru.garnetix.common.Garnetix

@Parcelize
class ServerImage() : ImageAdapter(), Parcelable {

    var type: String? = null
    var link: String? = null
    var linkWithoutExt: String? = null
    var name: String? = null
    var size: Double = 0.0
    var extension: String? = null
    override var id: Long = 0
    override val date: String? = null
    override var iconId: Int = 0

    /**
     * The id must parse as a Long, or toLong throws NumberFormatException; setting type here makes
     * isImage return true.
     */
    constructor(id: String, link: String) : this() {
        this.id = id.toLong()
        this.link = link
        this.type = "image"
    }

    /**
     * The medium and small values passed here are the size-suffixed links built below, not stored
     * fields.
     */
    fun toImage(): Image {
        return Image(id = id, link = link, medium = medium, small = small)
    }

    val fileSize: String
        get() {
            // Uses steps of 1024: 512.0 gives "512B", 1536.0 gives "1.5KB" and 3145728.0 gives
            // "3MB"; the pattern keeps at most two decimals and drops trailing zeros.
            val decimalFormat = DecimalFormat("#.##")
            return when {
                size < 1024 -> "${size.toInt()}B"
                size >= 1024 && size < 1024 * 1024 -> "${decimalFormat.format(size / 1024)}KB"
                else -> "${decimalFormat.format(size / 1024 / 1024)}MB"
            }
        }

    // Creates a temporary file in the app's external downloads directory
    val directory: File?
        get() {
            var file: File? = null
            val dir =
                Garnetix.appContext?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            try {
                // Every read creates a new, distinct file. A null dir means the system temp
                // directory. An exception leaves the result null.
                file = File.createTempFile(name, ".$extension", dir)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return file
        }

    val fileName get() = "$name.$extension"

    /**
     * Each size variant is the raw link plus a one-letter size query parameter, so link "/a.jpg"
     * gives "/a.jpg?size=s".
     */
    override val small get() = "$link?size=s"

    override val medium get() = "$link?size=m"

    val large get() = "$link?size=f"

    override val big get() = "$link?size=r"

    val extraLarge get() = "$link?size=x"

    val isImage get() = type == "image"

    override fun describeContents() = 0

    private companion object : Parceler<ServerImage> {
        /**
         * The field order here must match create below, because a Parcel is read back in the order
         * it was written.
         */
        override fun ServerImage.write(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeString(link)
            parcel.writeString(linkWithoutExt)
            parcel.writeString(name)
            parcel.writeDouble(size)
            parcel.writeString(extension)
            parcel.writeLong(id)
            parcel.writeInt(iconId)
        }

        override fun create(parcel: Parcel): ServerImage = ServerImage().apply {
            type = parcel.readString()
            link = parcel.readString()
            linkWithoutExt = parcel.readString()
            name = parcel.readString()
            size = parcel.readDouble()
            extension = parcel.readString()
            id = parcel.readLong()
            iconId = parcel.readInt()
        }
    }
}
