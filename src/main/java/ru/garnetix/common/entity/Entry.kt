/*
 * Holds one scheduled entry: its time range, status, services, workers or master, rules, resources
 * and optional currency, company and promocode. Gson fills it from JSON through the SerializedName
 * keys, and Android passes it between components as a Parcelable. Derived getters pick the shown
 * worker from an explicit value, then the master, then the first worker. They get start and end
 * times in millis through DateUtil, falling back to the summed service minutes for the end.
 * writeToParcel and the private Parcel constructor must stay in the same field order, with a 0/1
 * flag before each nullable object.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator
import ru.garnetix.common.utils.DateUtil

/**
 * Built by Gson or from the primary constructor, instanceType defaults to 33. The one-argument
 * constructor defaults it to 1 and the copy constructor sets 2, so isCopy is false only for
 * instanceType 1.
 */
data class Entry(
    @SerializedName("id") var id: Long = 0,
    @SerializedName("type") var type: String? = null,
    @SerializedName("time") var timeBegin: String? = null,
    @SerializedName("time_to") var timeEnd: String? = null,
    @SerializedName("status") var status: Int = 0,
    @SerializedName("warning") var warning: String? = null,
    @SerializedName("rule") var rule: Boolean = false,
    @SerializedName(value = "comment", alternate = ["comments"]) var comment: String? = "",
    @SerializedName("currency") var currency: Currency? = null,
    @SerializedName("company") var company: Company? = null,
    @SerializedName(value = "services", alternate = ["service"]) var services: ArrayList<Service> = ArrayList(),
    @SerializedName("employees") var workers: ArrayList<Worker> = ArrayList(),
    @SerializedName("master") var master: Master? = null,
    @SerializedName("rules") val rules: ArrayList<Rule>? = null,
    @SerializedName("confirmation") val confirmationText: String? = null,
    @SerializedName("showCancel") var showCancel: Boolean = false,
    @SerializedName("promocode") var promocode: Promocode? = null,
    @SerializedName("rating") var rating: Int = 0,
    @SerializedName("resources") var resources: ArrayList<Resource>? = null,
    var instanceType: Int = 33
) : Parcelable, Cloneable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Entry> = object : Parcelable.Creator<Entry> {
            override fun newArray(size: Int): Array<Entry?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): Entry {
                // Delegates to the private Parcel constructor, which must read fields in the exact
                // order writeToParcel wrote them.
                return Entry(source)
            }
        }
    }

    var workerName: String? = null
        get() = field ?: master?.name ?: workers.getOrNull(0)?.username
        set(value) {
            field = value
        }

    var workerImage: String? = null
        get() = master?.image?.big ?: if (workers.isNotEmpty()) workers[0].image else null
        set(value) {
            field = value
        }

    // An explicitly set worker id wins over the master or the first worker
    var workerId: Int = 0
        get() = if (field != 0) {
            field
        } else {
            master?.id ?: (if (workers.isEmpty()) 0 else workers[0].id)
        }

    val isGroup: Boolean
        get() = (type == "group")

    /**
     * Used by the copy constructor as this(1). instanceType 1 is the only value for which isCopy
     * is false.
     */
    constructor(instanceType: Int = 1) : this(
        type = null,
        timeBegin = null,
        timeEnd = null,
        warning = null,
        rule = false,
        currency = null,
        company = null,
        resources = null,
        instanceType = instanceType
    )

    val millisStart: Long
        get() = if (timeBegin == null) {
            0
        } else {
            DateUtil.getMillisWithTime(timeBegin!!)
        }

    val millisEnd: Long
        get() = if (timeEnd == null) {
            // Without an explicit end, the end is start plus total service minutes. For services
            // of 30 and 45 minutes, 75 * 60 * 1000 = 4,500,000 ms are added. The product is
            // computed in Int before being added to the Long.
            if (millisStart == 0L) 0 else millisStart + (services.sumBy { it.time } * 60 * 1000)
        } else {
            DateUtil.getMillisWithTime(timeEnd!!)
        }

    val isDeleted: Boolean
        get() = status == 2

    val serviceName: String
        get() {
            var res = ""
            for (i in services.indices) {
                res += if (i == services.size - 1) {
                    services[i].name
                } else {
                    "${services[i].name}, "
                }
            }
            return res.substring(0, res.length)
        }

    val isCopy: Boolean
        get() = instanceType != 1

    /**
     * Reads the same sequence writeToParcel writes. List sizes come before their elements, and an
     * int flag of 0 means a nullable object was written as null.
     */
    private constructor(parcel: Parcel) : this(
        id = parcel.readLong(),
        type = parcel.readString(),
        timeBegin = parcel.readString(),
        timeEnd = parcel.readString(),
        status = parcel.readInt(),
        warning = parcel.readString(),
        rule = parcel.readInt() != 0,
        comment = parcel.readString(),
        currency = if (parcel.readInt() == 0) null else Currency.CREATOR.createFromParcel(parcel),
        company = parcel.readParcelable(Entry::class.java.classLoader),
        services = ArrayList<Service>().apply {
            // The count written by writeToParcel tells how many Service records follow.
            repeat(parcel.readInt()) {
                add(parcelableCreator<Service>().createFromParcel(parcel))
            }
        },
        workers = ArrayList<Worker>().apply {
            repeat(parcel.readInt()) {
                add(Worker.CREATOR.createFromParcel(parcel))
            }
        },
        master = if (parcel.readInt() == 0) null else Master.CREATOR.createFromParcel(parcel),
        rules = if (parcel.readInt() == 0) null else ArrayList<Rule>().apply {
            repeat(parcel.readInt()) {
                add(Rule.CREATOR.createFromParcel(parcel))
            }

        },
        confirmationText = parcel.readString(),
        showCancel = parcel.readInt() != 0,
        promocode = if (parcel.readInt() == 0) null else Promocode.CREATOR.createFromParcel(parcel)
    ) {
        // These three are assigned after the primary constructor runs, yet they are still read
        // last, matching their position at the end of writeToParcel.
        rating = parcel.readInt()
        resources = if (parcel.readInt() == 0) null else ArrayList<Resource>().apply {
            repeat(parcel.readInt()) {
                add(Resource.CREATOR.createFromParcel(parcel))
            }
        }
        instanceType = parcel.readInt()
    }

    // Copy of an entry without its date and time
    constructor(entry: Entry) : this(1) {
        instanceType = 2
        // The same ArrayList object is shared with the source, so changing one entry's list
        // changes the other's.
        services = entry.services
        status = entry.status
        timeBegin = null
        timeEnd = null
        comment = entry.comment
        // Reading entry.workerId runs the source's fallback getter. The resolved id is stored
        // explicitly because the copy has no master or workers to fall back on.
        workerId = entry.workerId
    }

    fun calculateLength(): Int {
        // Sum of service durations in minutes; an empty list gives 0.
        var length: Int = 0
        for (service in services) {
            length += service.time
        }
        return length
    }

    fun setDateTime(dateTime: Long) {
        // Only the start changes. If timeEnd is null, millisEnd then follows from the new start
        // plus service minutes.
        timeBegin = DateUtil.createFullUnixDateTime(dateTime)
    }

    fun generateServicesString(): String {
        return services.map { it.name }.joinToString(", ")
    }

    fun calculateLengthInMillis(): Long {
        // Sums as Long before scaling, so 90 minutes gives 5,400,000 ms.
        return services.sumOf { it.time.toLong() } * 60 * 1000
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Entry {
        return super.clone() as Entry
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        // Compares every primary-constructor property. The backing fields of workerName,
        // workerImage and workerId take no part, so entries differing only there are equal.
        if (this === other) return true
        if (other !is Entry) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (timeBegin != other.timeBegin) return false
        if (timeEnd != other.timeEnd) return false
        if (status != other.status) return false
        if (warning != other.warning) return false
        if (rule != other.rule) return false
        if (comment != other.comment) return false
        if (currency != other.currency) return false
        if (company != other.company) return false
        if (services != other.services) return false
        if (workers != other.workers) return false
        if (master != other.master) return false
        if (rules != other.rules) return false
        if (confirmationText != other.confirmationText) return false
        if (showCancel != other.showCancel) return false
        if (promocode != other.promocode) return false
        if (rating != other.rating) return false
        if (resources != other.resources) return false
        if (instanceType != other.instanceType) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same properties as equals with the usual 31 multiplier, so equal entries hash
        // alike.
        var result = id.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (timeBegin?.hashCode() ?: 0)
        result = 31 * result + (timeEnd?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + (warning?.hashCode() ?: 0)
        result = 31 * result + rule.hashCode()
        result = 31 * result + (comment?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (company?.hashCode() ?: 0)
        result = 31 * result + services.hashCode()
        result = 31 * result + workers.hashCode()
        result = 31 * result + (master?.hashCode() ?: 0)
        result = 31 * result + (rules?.hashCode() ?: 0)
        result = 31 * result + (confirmationText?.hashCode() ?: 0)
        result = 31 * result + showCancel.hashCode()
        result = 31 * result + (promocode?.hashCode() ?: 0)
        result = 31 * result + rating.hashCode()
        result = 31 * result + (resources?.hashCode() ?: 0)
        result = 31 * result + instanceType.hashCode()
        return result
    }

    override fun toString(): String {
        return "Entry(id=$id, type=$type, timeBegin=$timeBegin, timeEnd=$timeEnd, status=$status, warning=$warning, rule=$rule, comment=$comment, currency=$currency, company=$company, services=$services, workers=$workers, master=$master, rules=$rules, confirmationText=$confirmationText, showCancel=$showCancel, promocode=$promocode, rating=$rating, resources=$resources, instanceType=$instanceType)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order here is the wire format. Any added, removed or reordered field must change the
        // Parcel constructor identically.
        dest.writeLong(id)
        dest.writeString(type)
        dest.writeString(timeBegin)
        dest.writeString(timeEnd)
        dest.writeInt(status)
        dest.writeString(warning)
        dest.writeInt(if (rule) 1 else 0)
        dest.writeString(comment)
        // Currency is written inline after a flag rather than with writeParcelable, and read back
        // with Currency.CREATOR.
        if (currency == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            currency!!.writeToParcel(dest, flags)
        }
        // writeParcelable also records the class name, which readParcelable needs the class loader
        // to resolve.
        dest.writeParcelable(company, flags)
        dest.writeInt(services.size)
        for (service in services) {
            service.writeToParcel(dest, flags)
        }
        dest.writeInt(workers.size)
        for (worker in workers) {
            worker.writeToParcel(dest, flags)
        }

        // Flag 1 followed by the master's data, or a single 0 when there is no master.
        master?.run {
            dest.writeInt(1)
            this.writeToParcel(dest, flags)
        } ?: run {
            dest.writeInt(0)
        }

        // Flag, then size, then elements, matching the three-step read of rules.
        if (rules == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rules.size)
            for (rule in rules) {
                rule.writeToParcel(dest, flags)
            }
        }
        dest.writeString(confirmationText)
        dest.writeInt(if (showCancel) 1 else 0)
        if (promocode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            promocode!!.writeToParcel(dest, flags)
        }
        dest.writeInt(rating)
        if (resources == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(resources!!.size)
            for (resource in resources!!) {
                resource.writeToParcel(dest, flags)
            }
        }
        // Written last and read last, after resources.
        dest.writeInt(instanceType)
    }

    /**
     * A rule as an icon and a value. Both are non-null strings, so createFromParcel's !! throws if
     * the parcel holds a null for either.
     */
    class Rule(
        @SerializedName("icon") val icon: String,
        @SerializedName("value") var value: String
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(icon)
            dest.writeString(value)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Rule> = object : Parcelable.Creator<Rule> {
                override fun createFromParcel(parcel: Parcel): Rule {
                    return Rule(parcel.readString()!!, parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Rule?> {
                    return arrayOfNulls(size)
                }

            }
        }

    }

    /**
     * A resource with an id and its JSON "title" stored in value. The title may be null and is
     * written as a nullable string.
     */
    class Resource(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("title")
        var value: String? = null
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeString(value)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Resource> = object : Parcelable.Creator<Resource> {
                override fun createFromParcel(parcel: Parcel): Resource {
                    // Reads id, then title, in the order writeToParcel wrote them.
                    return Resource(parcel.readInt(), parcel.readString())
                }

                override fun newArray(size: Int): Array<Resource?> {
                    return arrayOfNulls(size)
                }

            }
        }

    }

}
