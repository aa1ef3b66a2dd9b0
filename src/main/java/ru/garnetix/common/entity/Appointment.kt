/*
 * Holds one appointment record that Gson maps from JSON, and lets it pass between Android
 * components as a Parcelable. writeToParcel writes the scalar fields in a fixed order. It then
 * writes the optional employee and the optional service list, each behind a 0/1 presence flag.
 * CREATOR.createFromParcel reads everything back in exactly that order, so both methods must
 * change together.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse

data class Appointment(
        @SerializedName("id") val id: Long = 0,
        @SerializedName("type") val type: String? = null,
        @SerializedName("datetime") val datetime: String? = null,
        @SerializedName("price") val price: Float = 0f,
        @SerializedName("duration") val duration: Int = 0,
        @SerializedName("client_id") val clientId: Int = 0,
        @SerializedName("record_client_id") val recordClientId: Int = 0,

        @SerializedName("employee") val employee: AddReviewsResponse.Employee? = null,
        @SerializedName("services") val services: List<AddReviewsResponse.Service>? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Appointment> {
        override fun createFromParcel(parcel: Parcel): Appointment {
            // Constructor arguments are positional, so each read must line up with its matching
            // write. Swapping two readInt calls would silently mix up duration, clientId and
            // recordClientId.
            return Appointment(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readFloat(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),

                    {
                        // This lambda runs at once and reads the presence flag. A 0 gives a null
                        // employee, and any other value means the nested employee record follows
                        // in the parcel.
                        val presence = parcel.readInt()
                        if (presence == 0) null else AddReviewsResponse.Employee.createFromParcel(parcel)
                    }(),
                    {
                        val presence = parcel.readInt()
                        if (presence == 0) null else {
                            // The list length follows the flag. For example, flag 1 and size 2 are
                            // followed by two service records read in order. A size of 0 gives an
                            // empty list, not null.
                            val size = parcel.readInt()
                            ArrayList<AddReviewsResponse.Service>(size).apply {
                                for (i in 0 until size) {
                                    add(AddReviewsResponse.Service.createFromParcel(parcel))
                                }
                            }
                        }
                    }()
            )
        }

        override fun newArray(size: Int): Array<Appointment?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(id)
            writeString(type)
            writeString(datetime)
            writeFloat(price)
            writeInt(duration)
            writeInt(clientId)
            writeInt(recordClientId)

            if (employee == null) writeInt(0) else {
                writeInt(1)
                employee.writeToParcel(dest, flags)
            }
            // Null and empty lists stay distinct: null writes only 0, while an empty list writes 1
            // and then 0.
            if (services == null) writeInt(0) else {
                writeInt(1)
                writeInt(services.size)
                services.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

}
