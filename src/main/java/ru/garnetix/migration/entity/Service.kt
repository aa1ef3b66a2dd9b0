/*
 * Holds one bookable service with its price, duration and discount data. It can be filled by Gson
 * through the serialized names, from a hand-parsed JSON object in one of two shapes, by copying
 * another Service, or from a Parcel. Display getters turn cost, discount and minutes into
 * formatted money, a color resource and an hours:minutes string. The Parcel constructor and
 * writeToParcel must keep the same field order, because values are read back by position.
 */
package ru.garnetix.migration.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import ru.garnetix.R
import ru.garnetix.http.json.JSON
import ru.garnetix.http.json.JSONArray
import ru.garnetix.migration.data.network.RetrofitManager
import ru.garnetix.util.FormatUtils

class Service() : Parcelable {

    @SerializedName("name")
    var name: String? = null
    @SerializedName("id")
    var id = 0
    /**
     * categoryId and categoryName have no serialized name; they come from the JSON constructor
     * arguments, the copy constructor or a parcel.
     */
    var categoryId = 0
    var categoryName: String? = null
    @SerializedName("image")
    var image: String? = null
    @SerializedName("time")
    var time = 0
    @SerializedName("cost")
    var cost = 0f
    @SerializedName("floating")
    var floating = false
    @SerializedName("discount")
    var discount = 0
    @SerializedName("icon")
    var icon: Icon? = null
    @SerializedName("price")
    var discountCost = 0f
    var workerCount: Int = 0
    var workerIDs: ArrayList<String> = ArrayList()
    var hasDiscount = false
    @SerializedName("gallery")
    var gallery: ArrayList<ImageAdapter>? = null

    /**
     * Copies the scalar fields; hasDiscount is recomputed from the source's values rather than
     * taken from its stored flag.
     */
    constructor(service: Service) : this() {
        name = service.name
        id = service.id
        floating = service.floating
        time = service.time
        cost = service.cost
        discount = service.discount
        discountCost = service.discountCost
        hasDiscount = service.hasDiscount()
        categoryName = service.categoryName
        categoryId = service.categoryId
        workerCount = service.workerCount
    }

    /**
     * Whether "duration" is present selects which of the two JSON layouts is read.
     */
    constructor(serviceObject: JSON, categoryID: Int = 0, categoryName: String? = null) : this() {
        this.categoryId = categoryID
        this.categoryName = categoryName

        if (serviceObject.contains("icon"))
            this.icon = RetrofitManager.gson.fromJson(serviceObject.getJSONObject("icon").toString(), Icon::class.java)

        if (serviceObject.contains("gallery")) {
            val array: JSONArray = serviceObject.getArray("gallery")
            this.gallery = ArrayList()

            (0 until array.size())
                    .forEach { gallery?.add(RetrofitManager.gson.fromJson(array.getJSONObject(it).toString(), Icon::class.java)) }
        }

        // Without "duration", the name falls back to "title", discount and price are read, and
        // floating is parsed from a string.
        if (!serviceObject.contains("duration")) {
            name = if (!serviceObject.contains("name")) serviceObject.getString("title") else serviceObject.getString("name")
            discount = serviceObject.getInt("discount")
            discountCost = serviceObject.getFloat("price")
            image = serviceObject.getString("image")
            floating = parseFloating(serviceObject.getString("floating"))
            time = serviceObject.getInt("time")
            cost = serviceObject.getInt("cost").toFloat()
            id = serviceObject.getInt("id")
        } else {
            // With "duration", time comes from "duration" and floating from the boolean
            // "cost_floating"; discount and discountCost stay at zero.
            id = serviceObject.getInt("id")
            name = serviceObject.getString("name")
            cost = serviceObject.getInt("cost").toFloat()
            time = serviceObject.getInt("duration")
            floating = serviceObject.getBoolean("cost_floating")
            image = serviceObject.getString("image")
        }
    }

    /**
     * Maps "1" and "0" directly; any other text goes through toBoolean, so "TRUE" gives true and
     * anything else false.
     */
    private fun parseFloating(text: String): Boolean {
        val result = when (text) {
            "1" -> true
            "0" -> false
            else -> text.toBoolean()
        }
        return result
    }

    val price: String
        get() = FormatUtils.getMoneyValue(cost)

    /**
     * Below 30 gives level 1, 30 to 49 gives level 2, and 50 or more gives level 3; for example,
     * 35 picks level 2.
     */
    val color: Int
        get() = when {
            discount < 30 -> R.color.discount_level_1
            discount in 30..49 -> R.color.discount_level_2
            else -> R.color.discount_level_3
        }

    val discountPrice: String
        get() = FormatUtils.getMoneyValue(discountCost)

    fun hasDiscount(): Boolean {
        // Because && binds tighter than ||, a positive discount alone is enough; otherwise a
        // positive discountCost must differ from cost.
        return discount > 0 || discountCost > 0 && discountCost != cost
    }

    /**
     * Splits minutes into hours and a two-digit minute part, so 135 gives 2:15 and 60 gives 1:00.
     */
    fun getTimeString(): String {
        var result: String
        val hours = time / 60
        result = hours.toString() + ":"
        val min = time - hours * 60
        result += min.toString().padStart(2, '0')
        return result
    }

    ////////////////////////  Parcelable  ////////////////////////

    constructor(parcel: Parcel) : this() {
        // Reads in exactly the order writeToParcel writes; booleans travel as one byte, where
        // nonzero means true.
        categoryId = parcel.readInt()
        categoryName = parcel.readString()
        workerCount = parcel.readInt()
        name = parcel.readString()
        id = parcel.readInt()
        image = parcel.readString()
        time = parcel.readInt()
        cost = parcel.readFloat()
        floating = parcel.readByte() != 0.toByte()
        discount = parcel.readInt()
        icon = parcel.readParcelable<Icon>(Icon::class.java.getClassLoader())
        discountCost = parcel.readFloat()
        hasDiscount = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(categoryId)
        parcel.writeString(categoryName)
        parcel.writeInt(workerCount)
        parcel.writeString(name)
        parcel.writeInt(id)
        parcel.writeString(image)
        parcel.writeInt(time)
        parcel.writeFloat(cost)
        parcel.writeByte((if (floating) 1 else 0).toByte())
        parcel.writeInt(discount)
        parcel.writeParcelable(icon, flags)
        parcel.writeFloat(discountCost)
        parcel.writeByte((if (hasDiscount) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses CREATOR to rebuild Service instances from a Parcel through the parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<Service> {
        override fun createFromParcel(parcel: Parcel): Service {
            return Service(parcel)
        }

        override fun newArray(size: Int): Array<Service?> {
            return arrayOfNulls(size)
        }
    }
}
