/*
 * A Parcelable value that carries an appointment's company, employee and service details into the
 * review screen. writeToParcel and createFromParcel must use the same field order and encoding,
 * because a Parcel holds no field names and any mismatch shifts every later read.
 */
package ru.garnetix.feature_reviews_general.review.mvi

import android.os.Parcel
import android.os.Parcelable

data class ReviewAppointment(
    val appointmentId: Long = 0,            // id записи
    val companyId: Int = 0,                 // id компании к которой относиться запись
    val companyName: String? = null,        // название компании
    val companyIcon: String? = null,        // логотип компании
    val companyAddress: String? = null,     // адрес компании
    val mine: Boolean = false,              // моя / не моя компания
    val dateTime: String? = null,           // дата записи в человеческом формате
    val employeeName: String? = null,       // имя сотрудника за которым записались
    val employeeIcon: String? = null,       // аватарка сториудника
    val employeeId: Int? = null,            // id сотрудника
    val servicesNames: String? = null,      // выбранные услуги к записи
    val referralEnabled : Boolean = false,
) : Parcelable {
    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel one to one.
        dest.writeLong(appointmentId)
        dest.writeInt(companyId)
        dest.writeString(companyName)
        dest.writeString(companyIcon)
        dest.writeString(companyAddress)
        // Booleans are stored as the ints 1 and 0 and read back with == 1.
        dest.writeInt(if (mine) 1 else 0)
        dest.writeString(dateTime)
        dest.writeString(employeeName)
        dest.writeString(employeeIcon)
        // A nullable Int is written as a presence flag followed by the value. For example,
        // employeeId 42 writes 1 then 42, and null writes only 0, so the reader takes the second
        // int only when the flag is 1.
        if (employeeId != null) {
            dest.writeInt(1)
            dest.writeInt(employeeId)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(servicesNames)
        dest.writeInt(if(referralEnabled) 1 else 0)
    }

    /**
     * The Android framework finds this creator through the static field named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<ReviewAppointment> {
        override fun createFromParcel(source: Parcel) = ReviewAppointment(
                appointmentId = source.readLong(),
                companyId = source.readInt(),
                companyName = source.readString(),
                companyIcon = source.readString(),
                companyAddress = source.readString(),
                mine = source.readInt() == 1,
                dateTime = source.readString(),
                employeeName = source.readString(),
                employeeIcon = source.readString(),
                employeeId = if (source.readInt() == 1) source.readInt() else null,
                servicesNames = source.readString(),
                referralEnabled = (source.readInt() == 1)
        )

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<out ReviewAppointment?> = arrayOfNulls(size)
    }
}
