/*
 * Holds the server's list of visits the user may still review, wrapped in the common response base
 * together with an error. Visit and its nested Company, Employee and Service parcel themselves by
 * hand. Visit writes each nested object inline into the same parcel, so every read must mirror its
 * write exactly. A nullable number or list is preceded by an int flag, 0 for null and 1 for a
 * value.
 */
package ru.garnetix.common.entity.retrofit.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

/**
 * Recent visits the user can still review.
 */
class AddReviewsResponse(error: ApiError, data: Data) : BaseObjectResponse<AddReviewsResponse.Data>(error, data) {

    /**
     * The response payload. list stays null when no list is given.
     */
    class Data(
            @SerializedName("list")
            val list: ArrayList<Visit>? = null
    )

    class Visit(
            @SerializedName("id")
            val id: Long = 0,
            dateTime: String? = null,
            @SerializedName("type")
            val type: String? = null,
            @SerializedName("company")
            val company: Company = Company(),
            @SerializedName("avg_cost")
            val avgCost: Float = 0f,
            @SerializedName("total_time")
            val totalTime: Int = 0,
            @SerializedName("services")
            val services: List<Service>? = null,
            @SerializedName("employee")
            val employee: Employee = Employee()
    ) : Parcelable {

        /**
         * The JSON key datetime maps to this property, not to the constructor parameter. Built in
         * code, it takes the dateTime argument.
         */
        @SerializedName("datetime")
        val datetime: String? = dateTime

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(id)
            dest.writeString(datetime)
            dest.writeString(type)
            // Company is written inline without a class name, so it must be read back with
            // Company.createFromParcel at this same position.
            company.writeToParcel(dest, flags)
            dest.writeFloat(avgCost)
            dest.writeInt(totalTime)
            // A null services list is written as a single 0. Otherwise the code writes a 1, then
            // the size, then each service in order.
            if (services == null) dest.writeInt(0) else {
                dest.writeInt(1)
                dest.writeInt(services.size)
                services.forEach { it.writeToParcel(dest, flags) }
            }
            employee.writeToParcel(dest, flags)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Visit> {
            /**
             * Arguments are read in write order. For services the flag is read first and the size
             * next; for example, 1 then 2 yields a list of two services.
             */
            override fun createFromParcel(parcel: Parcel): Visit = Visit(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    Company.createFromParcel(parcel),
                    parcel.readFloat(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else List(parcel.readInt()) { Service.createFromParcel(parcel) },
                    Employee.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<Visit?> = arrayOfNulls(size)
        }
    }

    /**
     * [icon] is the company picture; the constructor takes it as icon, logo or imageUrl, the first
     * one given wins.
     */
    class Company(
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("name")
            val name: String? = null,
            imageUrl: String? = null,
            logo: String? = null,
            @SerializedName("rate")
            val rate: Int? = null,
            icon: String? = null
    ) : Parcelable {

        /**
         * Gson fills icon from the icon key or its alternates logo and image_url. Built in code,
         * the first non-null of icon, logo and imageUrl wins; for example, logo "a" with imageUrl
         * "b" gives "a".
         */
        @SerializedName(value = "icon", alternate = ["logo", "image_url"])
        val icon: String? = icon ?: logo ?: imageUrl

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeString(name)
            // A null rate is written as a 0 flag. A non-null rate is written as 1 followed by the
            // value.
            if (rate == null) dest.writeInt(0) else {
                dest.writeInt(1)
                dest.writeInt(rate)
            }
            dest.writeString(icon)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Company> {
            /**
             * Only id, name, rate and icon are parcelled. The stored icon goes back in as the icon
             * argument, so it wins over the absent logo and imageUrl.
             */
            override fun createFromParcel(parcel: Parcel): Company = Company(
                    id = parcel.readInt(),
                    name = parcel.readString(),
                    rate = if (parcel.readInt() == 0) null else parcel.readInt(),
                    icon = parcel.readString()
            )

            override fun newArray(size: Int): Array<Company?> = arrayOfNulls(size)
        }
    }

    /**
     * A master who is still working has [status] "1".
     */
    class Employee(
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("name")
            val name: String? = null,
            imageUrl: String? = null,
            @SerializedName("status")
            val status: String? = null
    ) : Parcelable {

        /**
         * Gson reads icon from the icon or image_url key. In code, icon is taken from the imageUrl
         * argument.
         */
        @SerializedName(value = "icon", alternate = ["image_url"])
        val icon: String? = imageUrl

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeString(name)
            dest.writeString(icon)
            dest.writeString(status)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Employee> {
            /**
             * Reads in write order: id, name, icon, status. The icon goes back in as the imageUrl
             * argument.
             */
            override fun createFromParcel(parcel: Parcel): Employee = Employee(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )

            override fun newArray(size: Int): Array<Employee?> = arrayOfNulls(size)
        }
    }

    class Service(
            @SerializedName("id")
            val id: Int = 0,
            name: String? = null
    ) : Parcelable {

        /**
         * A null name becomes an empty string, so a name that comes through the constructor is
         * never null.
         */
        @SerializedName("name")
        val name: String = name ?: ""

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeString(name)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Service> {
            override fun createFromParcel(parcel: Parcel): Service = Service(parcel.readInt(), parcel.readString())

            override fun newArray(size: Int): Array<Service?> = arrayOfNulls(size)
        }
    }
}
