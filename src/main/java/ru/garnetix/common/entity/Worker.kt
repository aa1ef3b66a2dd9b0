/*
 * Holds one worker's profile and services, filled from a JSON wrapper by the constructors, from
 * Gson through the SerializedName fields, or from a Parcel. The two-argument constructor parses
 * the "services" array into the private serviceList, and popularServices takes its slice from that
 * list. serviceInfo carries either the list or just a count, and servicesCount reads from it.
 * writeToParcel and Creator.createFromParcel must keep the same field order, because the parcel
 * holds no field names.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import org.json.JSONArray
import ru.garnetix.firebase.json.JSON

class Worker() : Parcelable {
    var id: Int = 0
    var category: String? = null
    var phone: String? = null
    var description: String? = null
    var username: String? = null
    var post: String? = null
    var isFavorites: Boolean = false
    var name: String? = null
    var thumb: String? = null
    var image: String? = null
    @SerializedName("image_id")
    var imageId: Int = 0
    var gallery: ArrayList<Image>? = null
    /** "services" is either the list of the worker's services or only their number. */
    @SerializedName("services")
    var serviceInfo: ServicesInfo = ServicesInfo()
    /** The worker's own terms for one service, where a service lists its workers. */
    var service: Service? = null

    /**
     * Filled only by the two-argument constructor or from a parcel; otherwise it stays empty and
     * popularServices returns an empty list.
     */
    private var serviceList = ArrayList<Service>()
    /**
     * Marked transient so Gson skips it; the JSON constructors set it instead.
     */
    @Transient
    var services = 0

    /**
     * Uses the list's size when serviceInfo has a list, and otherwise falls back to the stored
     * count.
     */
    val servicesCount: Int
        get() = serviceInfo.services?.size ?: serviceInfo.serviceCount

    val popularServices: ArrayList<Service>
        get() {
            // Takes at most the first five services: with 3 services all 3 are copied, and with 8
            // only indices 0 to 4 are copied.
            var count = 5
            val popularServices = ArrayList<Service>()

            if (serviceList.size < 5) {
                count = serviceList.size
            }

            for (i in 0 until count) {
                popularServices.add(serviceList[i])
            }

            return popularServices
        }

    constructor(workerObject: JSON) : this() {
        this.id = workerObject.getInt("id")
        init(workerObject)
    }

    constructor(workerObject: JSON, workerID: Int) : this() {
        this.id = workerID
        // Services are parsed before init, and services is reassigned after it because init sets
        // it from the JSON "services" integer, so the final value is the parsed list's size.
        val servicesArray = workerObject.getArray("services")
        serviceList = parseServices(servicesArray)
        init(workerObject)
        services = serviceList.size
    }

    fun init(workerObject: JSON) {
        category = workerObject.getString("category")
        phone = workerObject.getString("phone")
        description = workerObject.getString("description")
        username = workerObject.getString("username")
        post = workerObject.getString("post")
        // Only the exact string "true" marks a favourite; any other value leaves it false.
        isFavorites = workerObject.getString("infav") == "true"
        name = workerObject.getString("name")
        // The JSON "image" value goes to thumb; init never sets image.
        thumb = workerObject.getString("image")
        services = workerObject.getInt("services")
    }

    private fun parseServices(serviceArray: JSONArray?): ArrayList<Service> {
        val servicesList = ArrayList<Service>()
        // A null array yields an empty list; otherwise each element is turned back into text and
        // mapped to Service by Gson.
        val servicesCount = serviceArray?.length() ?: 0
        for (i in 0 until servicesCount) {
            val serviceItem = serviceArray!!.getJSONObject(i)
            val service = Gson().fromJson(serviceItem.toString(), Service::class.java)
            servicesList.add(service)
        }
        return servicesList
    }

    /**
     * Returns false for both a null and an empty description.
     */
    fun hasDescription(): Boolean {
        if (description == null) {
            return false
        } else return description!!.isNotEmpty()
    }

    override fun describeContents(): Int {
        return 0
    }

    class ServicesInfo(
        var services: ArrayList<Service>? = null,
        var serviceCount: Int = 0
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        /**
         * The eight strings go as one list, and createFromParcel reads them back by index 0 to 7
         * in this same order.
         */
        out.writeStringList(listOf(category, phone, description, username, post, name, thumb, image))
        out.writeInt(if (isFavorites) 1 else 0)
        out.writeInt(imageId)
        out.writeTypedList(gallery)
        /**
         * A null services list is written as null and read back as null, so servicesCount keeps
         * using the count after a round trip.
         */
        out.writeList(serviceInfo.services)
        out.writeInt(serviceInfo.serviceCount)
        out.writeParcelable(service, flags)
        out.writeList(serviceList)
        out.writeInt(services)
    }

    class Creator : Parcelable.Creator<Worker> {

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Worker {
            val worker = Worker()
            worker.id = parcel.readInt()
            val texts = parcel.createStringArrayList()!!
            worker.category = texts[0]; worker.phone = texts[1]; worker.description = texts[2]; worker.username = texts[3]
            worker.post = texts[4]; worker.name = texts[5]; worker.thumb = texts[6]; worker.image = texts[7]
            worker.isFavorites = parcel.readInt() == 1
            worker.imageId = parcel.readInt()
            worker.gallery = parcel.createTypedArrayList(Image.CREATOR)
            worker.serviceInfo = ServicesInfo(parcel.readArrayList(Service::class.java.classLoader) as ArrayList<Service>?, parcel.readInt())
            worker.service = parcel.readParcelable(Service::class.java.classLoader)
            worker.serviceList = parcel.readArrayList(Service::class.java.classLoader) as ArrayList<Service>
            worker.services = parcel.readInt()
            return worker
        }

        override fun newArray(size: Int): Array<Worker?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable lookup
         * expects it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Worker> = Creator()
    }
}
