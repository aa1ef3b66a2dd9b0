package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A specialist of a company.
 */
class Worker(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("username")
    var username: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("image_id")
    var imageId: Int = 0,
    @SerializedName("category")
    var category: String? = null,
    @SerializedName("post")
    var post: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("gallery")
    var gallery: ArrayList<Image>? = null,
    /** "services" is either the list of the worker's services or only their number. */
    @SerializedName("services")
    var serviceInfo: ServicesInfo = ServicesInfo(),
    /** The worker's own terms for one service, where a service lists its workers. */
    @SerializedName("service")
    var service: Service? = null
) : Parcelable {

    val servicesCount: Int
        get() = serviceInfo.services?.size ?: serviceInfo.serviceCount

    fun hasDescription(): Boolean = !description.isNullOrEmpty()

    class ServicesInfo(
        var services: ArrayList<Service>? = null,
        var serviceCount: Int = 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(username)
        parcel.writeString(image)
        parcel.writeInt(imageId)
        parcel.writeString(category)
        parcel.writeString(post)
        parcel.writeString(description)
        parcel.writeTypedList(gallery)
        parcel.writeList(serviceInfo.services)
        parcel.writeInt(serviceInfo.serviceCount)
        parcel.writeParcelable(service, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Worker> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): Worker = Worker(
                id = parcel.readInt(),
                username = parcel.readString(),
                image = parcel.readString(),
                imageId = parcel.readInt(),
                category = parcel.readString(),
                post = parcel.readString(),
                description = parcel.readString(),
                gallery = parcel.createTypedArrayList(Image.CREATOR),
                serviceInfo = ServicesInfo(
                    parcel.readArrayList(Service::class.java.classLoader) as ArrayList<Service>?,
                    parcel.readInt()
                ),
                service = parcel.readParcelable(Service::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<Worker?> = arrayOfNulls(size)
        }
    }
}
