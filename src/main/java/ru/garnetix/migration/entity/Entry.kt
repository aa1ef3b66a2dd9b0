/*
 * Entry models a booking record with its begin and end times, company, worker, services, resources
 * and status. It can be built empty, with a type code, as a partial copy of another entry, from
 * one of two JSON layouts, or from a Parcel. The JSON constructor picks its layout by whether
 * time_to is present. Without time_to, the end time is derived from summed service durations in
 * minutes; with it, the end time is read directly and workers and resources come from arrays.
 * instanceType separates originals (1) from copies.
 */
package ru.garnetix.migration.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.GsonBuilder

import ru.garnetix.http.json.JSON
import ru.garnetix.migration.data.network.RetrofitManager
import ru.garnetix.migration.data.network.deserializer.CompanyDeserializer
import ru.garnetix.model.Worker
import ru.garnetix.util.DateUtil

class Entry : Parcelable, Cloneable {
    var timeBegin: Long = 0
    var company: Company? = null // заведения
    var masterName: String? = null // имена сотрудников
    var workerImage: String? = null // изображение сотрудников
    var workerID: Int = 0
    var status: Int = 0 // статус записи
    var id: Long = 0
    var warning: String? = null
    var comment: String? = ""
    /**
     * The no-arg constructor and the JSON constructor leave this at 33. isCopy treats every value
     * except 1 as a copy.
     */
    var instanceType = 33
    var services: ArrayList<Service> = ArrayList() // услуги
    var category: String? = null
    var currency: Currency? = null
    var timeEnd: Long = 0
    var resources = ArrayList<Resource>()

    /**
     * Joins service names with ", " and no trailing separator; for example, A and B give "A, B".
     * The substring call keeps the whole string.
     */
    val serviceName: String
        get() {
            var name = ""
            for (i in 0 until services.size)
                name += if (i != services.size - 1)
                    services[i].name + ", "
                else
                    services[i].name
            return name.substring(0, name.length)
        }

    constructor() {}

    constructor(type: Int = 1) {
        instanceType = type
    }

    //Copy entry
    constructor(entry: Entry) {
        // The copy shares the same services list object, clears both times and gets type 2, so
        // isCopy is true. id, company and worker name are not carried over.
        instanceType = 2
        services = entry.services
        status = entry.status
        timeBegin = 0
        timeEnd = 0
        comment = entry.comment
        workerID = entry.workerID
    }

    constructor(entryObject: JSON) {
        // Without time_to, services come from a "service" array and the worker from one "master"
        // object. With time_to, they come from the "services", "employees" and "resources" arrays.
        if (!entryObject.contains("time_to")) {
            id = entryObject.getLong("id")
            timeBegin = parseDate(entryObject.getString("time"))
            company = RetrofitManager.gson.fromJson(
                entryObject.getJSONObject("company").toString(),
                Company::class.java
            )
            company?.setVip(false)
            parseServices(entryObject)
            comment = entryObject.getString("comments")
            warning = entryObject.getString("warning")
            val workerJson = entryObject.getJSONObject("master")
            if (workerJson != null) {
                masterName = workerJson.getString("name")
                if (workerJson.contains("image") && workerJson.getJSONObject("image") != null)
                    workerImage = workerJson.getJSONObject("image").getString("thumb")
                category = workerJson.getString("category")
                workerID = workerJson.getInt("id")
            }
            // parseServices must run before this line. For example, services of 30 and 15 minutes
            // give 45 × 60 000 = 2 700 000 ms after timeBegin.
            timeEnd = timeBegin + getLengthInMillis()
            status = entryObject.getInt("status")
        } else {
            id = entryObject.getLong("id")
            timeBegin = parseDate(entryObject.getString("time"))
            timeEnd = DateUtil.getMillisWithTime(entryObject.getString("time_to"))
            // This layout parses the company through CompanyDeserializer instead of the shared
            // RetrofitManager Gson.
            company = GsonBuilder().registerTypeAdapter(
                Company::class.java,
                CompanyDeserializer()
            ).create().fromJson(
                entryObject.getJSONObject("company").toString(), Company::class.java
            )
            company?.setVip(false)
            warning = entryObject.getString("warning")
            company?.setCurrency(currency)
            services = ArrayList()
            status = entryObject.getInt("status")

            val servicesJson = entryObject.getArray("services")
            for (i in 0 until servicesJson.size()) {
                val serviceJson = servicesJson.getJSONObject(i)
                services.add(Service(serviceJson, 0, null))
            }
            val workersJson = entryObject.getArray("employees")
            if (workersJson != null)
                // Each employee overwrites the same three worker fields, so the last one in the
                // array wins. A null array leaves them at their defaults.
                for (i in 0 until workersJson.size()) {
                    val workerJson = workersJson.getJSONObject(i)
                    val worker = Worker(workerJson)
                    workerID = worker.getId()
                    masterName = worker.getUsername()
                    workerImage = worker.getThumb()
                }
            val resourcesJson = entryObject.getArray("resources")
            resources = ArrayList()
            for (i in 0 until resourcesJson.size()) {
                val resourceJson = resourcesJson.getJSONObject(i)
                resources.add(Resource(resourceJson))
            }

        }
    }

    /**
     * Fields are read in writeToParcel's order, with services appended into the already
     * initialized list. Resources are not parcelled and come back empty.
     */
    constructor(parcel: Parcel) {
        timeBegin = parcel.readLong()
        company = parcel.readParcelable(Company::class.java.classLoader)
        masterName = parcel.readString()
        workerImage = parcel.readString()
        workerID = parcel.readInt()
        id = parcel.readLong()
        comment = parcel.readString()
        status = parcel.readInt()
        currency = parcel.readParcelable(Currency::class.java.classLoader)
        instanceType = parcel.readInt()
        timeEnd = parcel.readLong()
        category = parcel.readString()
        warning = parcel.readString()
        parcel.readTypedList(services, Service.CREATOR)
    }

    private fun parseServices(parser: JSON) {
        services = ArrayList()
        val newServices = parser.getArray("service")
        for (i in 0 until newServices.size()) {
            val serv = newServices.getJSONObject(i)
            services.add(Service(serv, 0, null))
        }
    }

    /**
     * A null time becomes 0 rather than reaching DateUtil.
     */
    private fun parseDate(time: String?): Long {
        if (time == null)
            return 0

        return DateUtil.getMillisWithTime(time)
    }


    /**
     * This sums service times in minutes as an Int.
     */
    fun calculateLength(): Int {
        return services.sumBy { it.time }
    }

    fun setWorkerId(workerId: Int) {
        workerID = workerId
    }

    fun setDateTime(dateTime: Long) {
        timeBegin = dateTime
    }

    /**
     * Produces one name per line with the final newline dropped; for example, A and B give "A\nB".
     * An empty list gives "".
     */
    fun generateServicesString(): String {
        var serviceName = ""
        for (service in services)
            serviceName += "${service.name}\n"
        serviceName = when {
            serviceName == "" -> ""
            services.isEmpty() -> ""
            else -> serviceName.substring(0, serviceName.length - 1)
        }
        return serviceName
    }

    /**
     * This uses Int arithmetic, so totals above about 35 791 minutes overflow.
     * calculateLengthInMillis does the same sum in Long.
     */
    fun getLengthInMillis(): Int = calculateLength() * 60 * 1000

    fun calculateLengthInMillis(): Long {
        var time: Long = 0
        for (service in services) time += service.time.toLong()
        return time * 60 * 1000
    }

    fun setWorkerName(workerName: String?) {
        this.masterName = workerName
    }

    /**
     * Status 2 marks a deleted entry.
     */
    fun isDeleted(): Boolean = status == 2

    fun isFuture(): Boolean = timeBegin > System.currentTimeMillis()

    fun isCopy(): Boolean = instanceType != 1

    @Throws(CloneNotSupportedException::class)
    public override fun clone() = super.clone() as Entry

    /**
     * The write order must match the Parcel constructor's read order, and resources are left out.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(timeBegin)
        parcel.writeParcelable(company, flags)
        parcel.writeString(masterName)
        parcel.writeString(workerImage)
        parcel.writeInt(workerID)
        parcel.writeLong(id)
        parcel.writeString(comment)
        parcel.writeInt(status)
        parcel.writeParcelable(currency, flags)
        parcel.writeInt(instanceType)
        parcel.writeLong(timeEnd)
        parcel.writeString(category)
        parcel.writeString(warning)
        parcel.writeTypedList(services)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Entry> {
        override fun createFromParcel(parcel: Parcel): Entry {
            return Entry(parcel)
        }

        override fun newArray(size: Int): Array<Entry?> {
            return arrayOfNulls(size)
        }
    }

}
