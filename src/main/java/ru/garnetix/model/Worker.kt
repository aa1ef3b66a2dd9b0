package ru.garnetix.model

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import ru.garnetix.http.json.JSON
import ru.garnetix.http.json.JSONArray
import ru.garnetix.migration.entity.Service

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

    private var serviceList = ArrayList<Service>()
    var services = 0

    val popularServices: ArrayList<Service>
        get() {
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
        val servicesArray = workerObject.getArray("services")
        serviceList = parseServices(servicesArray)
        init(workerObject)
    }

    fun init(workerObject: JSON) {
        category = workerObject.getString("category")
        phone = workerObject.getString("phone")
        description = workerObject.getString("description")
        username = workerObject.getString("username")
        post = workerObject.getString("post")
        isFavorites = workerObject.getBoolean("infav")
        name = workerObject.getString("name")
        thumb = workerObject.getString("image")
        services = workerObject.getInt("services")
    }

    private fun parseServices(serviceArray: JSONArray): ArrayList<Service> {
        val servicesList = ArrayList<Service>()
        val servicesCount = serviceArray.size()
        for (i in 0 until servicesCount) {
            val serviceItem = serviceArray.getJSONObject(i)
            val service = Service(serviceItem, 0, "")
            servicesList.add(service)
        }
        return servicesList
    }

    fun hasDescription(): Boolean {
        if (description == null) {
            return false
        } else return description!!.isNotEmpty()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<Worker> {

        override fun createFromParcel(parcel: Parcel): Worker {
            parcel.readInt()
            return Worker()
        }

        override fun newArray(size: Int): Array<Worker?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Worker> = Creator()
    }
}
