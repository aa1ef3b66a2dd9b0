/*
 * Describes a gallery work item tied to a worker and a company, filled by Gson from JSON and
 * passed between Android components as a Parcelable. writeToParcel and createFromParcel must
 * handle the eleven constructor fields in the same order. The two booleans are stored as 0/1 Ints.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Example(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("favorite_count")
    var favoritesCount: Int = 0,
    @SerializedName("master_id")
    var workerId: Int = 0,
    @SerializedName("master_name")
    var workerName: String? = null,
    @SerializedName("master_image")
    var icon: String? = null,
    @SerializedName("company_id")
    var companyId: Int = 0,
    @SerializedName("company")
    var companyName: String? = null,
    @SerializedName("is_master")
    var isFreelancer: Boolean = false,
    @SerializedName("infav")
    var isFavorite: Boolean = false,
    @SerializedName("gallery_image")
    var galleryItem: String? = null,
    @SerializedName("address")
    var address: String? = null
): Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(id)

            writeInt(favoritesCount)

            writeInt(workerId)
            writeString(workerName)
            writeString(icon)

            writeInt(companyId)
            writeString(companyName)

            // Booleans go out as 1 or 0, and the reader treats any nonzero Int as true.
            writeInt(if (isFreelancer) 1 else 0)

            writeInt(if (isFavorite) 1 else 0)

            writeString(galleryItem)
            writeString(address)
        }
    }

    /**
     * Adds a signed delta, so passing -1 to a count of 5 leaves 4; no lower bound is enforced.
     */
    fun addCount(count: Int){
        favoritesCount += count
    }

    companion object CREATOR : Parcelable.Creator<Example>{
        override fun createFromParcel(parcel: Parcel): Example {
            parcel.apply {
                // Arguments map positionally onto the constructor, so each read must line up with
                // the matching write in writeToParcel.
                return Example(
                    readInt(),
                    readInt(),

                    readInt(),
                    readString(),
                    readString(),

                    readInt(),
                    readString(),

                    readInt() != 0,

                    readInt() != 0,

                    readString(),
                    readString())
            }
        }

        override fun newArray(size: Int): Array<Example?> {
            return arrayOfNulls(size)
        }
    }
}
