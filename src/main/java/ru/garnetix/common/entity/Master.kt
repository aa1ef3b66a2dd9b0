/*
 * Carries an appointment's specialist through parcels. It writes an int id, a nullable name and a
 * nested Image as a parcelable, and reads them back in that order.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The specialist of an appointment.
 */
class Master(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("image")
    var image: Image? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeParcelable(image, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Master> {
            // The Image is read with Image's own class loader. A null image written by
            // writeParcelable comes back as null.
            override fun createFromParcel(parcel: Parcel): Master = Master(
                parcel.readInt(),
                parcel.readString(),
                parcel.readParcelable(Image::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<Master?> = arrayOfNulls(size)
        }
    }
}
