/*
 * Holds one service category as read from JSON through the Gson field names, and exposes its
 * numeric id and name as the Filterable id and value. getSearchServices filters the services by
 * the query stored through setQuery. writeToParcel and Creator.createFromParcel must keep the same
 * field order: id, name, image, a presence flag, then the count and each service.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator
import ru.garnetix.common.utils.FormatUtils

class Category(
    @field:SerializedName("id")
    var categoryId: Int,
    @field:SerializedName("name")
    var name: String,
    @field:SerializedName("image")
    val image: String,
    @field:SerializedName("services")
    val services: ArrayList<Service>? = null
) : Filterable {
    private var query: String? = null
    override var selected: Boolean = false
    /**
     * Reads give categoryId as text. Writes parse it with toInt, so a non-numeric string throws
     * NumberFormatException.
     */
    override var id: String
        get() = categoryId.toString()
        set(id) {
            this.categoryId = id.toInt()
        }
    override var value: String
        get() = name
        set(value) {
            name = value
        }

    fun setQuery(query: String?) {
        this.query = query
    }

    fun getQuery(): String {
        // A null query becomes empty, and an empty string is contained in every name, so all
        // services match.
        return query ?: ""
    }

    // Services whose name contains the current query, case-insensitively
    fun getSearchServices(): ArrayList<Service> {
        if (services != null) {
            val searched = ArrayList<Service>()
            for (service in services) {
                // A null name counts as empty, so that service matches only while the query is
                // empty.
                val name = service.name ?: ""

                if (FormatUtils.toLowerCase(name).contains(FormatUtils.toLowerCase(getQuery()))) {
                    searched.add(service)
                }
            }
            return searched
        } else {
            return ArrayList()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.categoryId)
        dest.writeString(this.name)
        dest.writeString(this.image)
        // The flag keeps null apart from an empty list: an empty list writes 1 and then a count of
        // 0.
        if (this.services == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.services.size)
            for (service in this.services) {
                service.writeToParcel(dest, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<Category> {
        override fun createFromParcel(source: Parcel): Category {
            val categoryId = source.readInt()
            val name = source.readString()
            val image = source.readString()
            var services: ArrayList<Service>? = null
            val servicesExist = source.readInt()
            // This reads fields in exactly the order writeToParcel wrote them.
            if (servicesExist != 0) {
                val servicesLength = source.readInt()
                services = ArrayList(servicesLength)
                for (i in 0 until servicesLength) {
                        services.add(parcelableCreator<Service>().createFromParcel(source))
                }
            }
            // The !! calls throw if the parcel held null strings.
            return Category(categoryId, name!!, image!!, services)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field that Android looks up for Parcelable types.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Category> = Creator()
    }
}
