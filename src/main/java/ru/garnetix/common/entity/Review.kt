/*
 * Represents one review, filled by Gson from the annotated JSON keys and carried between Android
 * components as a Parcelable. writeToParcel and createFromParcel share one fixed field order, with
 * the image list sent as a presence flag, a count and each image in turn, and the my flag sent as
 * an int.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor; date accepts
 * either the date or date_text key.
 */
class Review(
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("author")
    var author: String? = null,
    @SerializedName("author_icon")
    var icon: String? = null,
    @SerializedName("rating")
    var rating: Float = 0f,
    @SerializedName("text")
    var text: String? = null,
    @SerializedName(value = "date", alternate = ["date_text"])
    var date: String? = null,
    @SerializedName("images")
    var images: ArrayList<Image>? = null,
    @SerializedName("my")
    var my: Boolean = false,
    @SerializedName("answer")
    var answer: String? = null,
    @SerializedName("answer_date_text")
    var answerDateText: String? = null,
    @SerializedName("tips_url")
    val tipsUrl: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the layout createFromParcel reads back, so any change must be mirrored
     * there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(author)
        dest.writeString(icon)
        dest.writeFloat(rating)
        dest.writeString(text)
        dest.writeString(date)
        // presence flag, then size and items
        if (images == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            // Example: two images write 1, then 2, then each Image's own fields in list order.
            dest.writeInt(images!!.size)
            images?.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        // The Boolean travels as 1 or 0 and is read back as true for any non-zero int.
        dest.writeInt(
            if (my) {
                1
            } else {
                0
            }
        )
        dest.writeString(answer)
        dest.writeString(answerDateText)
        dest.writeString(tipsUrl)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Review> {
            override fun createFromParcel(parcel: Parcel): Review {
                return Review(
                    id = parcel.readLong(),
                    author = parcel.readString(),
                    icon = parcel.readString(),
                    rating = parcel.readFloat(),
                    text = parcel.readString(),
                    date = parcel.readString(),
                    images = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // An empty list was written as 1 then 0, so it comes back as an empty list
                        // rather than null.
                        val images = arrayListOf<Image>()
                        val imagesSize = parcel.readInt()
                        repeat(imagesSize) {
                            // Image's creator must consume exactly what Image.writeToParcel wrote,
                            // or every later field is misread.
                            images.add(Image.CREATOR.createFromParcel(parcel))
                        }
                        images
                    },
                    my = parcel.readInt() != 0,
                    answer = parcel.readString(),
                    answerDateText = parcel.readString(),
                    tipsUrl = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Review?> {
                return arrayOfNulls(size)
            }
        }
    }
}
