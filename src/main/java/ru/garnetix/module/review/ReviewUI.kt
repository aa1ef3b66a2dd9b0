/*
 * Holds one review shaped for display and lets it be passed through an Android Parcel.
 * writeToParcel writes every field in a fixed order, and CREATOR.createFromParcel reads them back
 * in exactly that order, so the two must always be changed together. Nullable Booleans and the
 * image list are preceded by an int presence flag so that null can be told apart from a real
 * value.
 */
package ru.garnetix.module.review

import android.os.Parcel
import android.os.Parcelable
import ru.garnetix.common.entity.Appointment
import ru.garnetix.common.entity.Icon
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse

/**
 * statusWorker defaults to true while mine defaults to null; toUi never sets statusWorker, so
 * reviews built from ReviewV2 always carry true there.
 */
data class ReviewUI(
    val id: Long = 0,

    val type: String? = null,

    var appointment: Appointment? = null,

    val company: AddReviewsResponse.Company? = null,

    val author: ReviewV2.Author? = null,

    val date: String? = null,

    val statusWorker: Boolean? = true,

    val mine: Boolean? = null,

    val workerName: String? = null,

    val rating: Int = 0,

    val images: List<Icon>? = null,

    val text: String? = null,

    val tipsLink: String? = null,

    val tipsValue: String? = null,

    val commentCount: Int = 0, // количсество коментариев для конкретного отзыва

    val answer: ReviewV2.Answer? = null, // Ответ компании (если есть), иначе если нулл

    ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(type)
        dest.writeParcelable(appointment, flags)
        dest.writeParcelable(company, flags)
        dest.writeParcelable(author, flags)
        dest.writeString(date)
        // A nullable Boolean is written as 0 for null, or as 1 followed by 1 or 0 for the value.
        // For example, mine = false writes 1, 0, while mine = null writes only 0.
        if (statusWorker == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (statusWorker) 1 else 0)
        }
        if (mine == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (mine) 1 else 0)
        }
        dest.writeString(workerName)
        dest.writeInt(rating)
        // The list is written as a presence flag, then its size, then each icon. Two icons give 1,
        // 2, icon, icon; an empty list gives 1, 0, so it comes back as an empty list rather than
        // null.
        if (images == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(images.size)
            for (element in images) {
                dest.writeParcelable(element, flags)
            }
        }
        dest.writeString(text)
        dest.writeString(tipsLink)
        dest.writeString(tipsValue)
        dest.writeInt(commentCount)
        dest.writeParcelable(answer, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReviewUI> = object : Parcelable.Creator<ReviewUI> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): ReviewUI{
                // Kotlin evaluates constructor arguments left to right, so each read below takes
                // the next value in the order writeToParcel wrote it and fills the matching
                // constructor parameter.
                val id = parcel.readLong()
                return ReviewUI(
                    id,
                    parcel.readString(),
                    parcel.readParcelable(ReviewUI::class.java.classLoader),
                    parcel.readParcelable(ReviewUI::class.java.classLoader),
                    parcel.readParcelable(ReviewUI::class.java.classLoader),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt(),
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        // The element count comes from the size written before the icons, so
                        // exactly that many parcelables are read.
                        List<Icon?>(size) {
                            parcel.readParcelable(ReviewUI::class.java.classLoader)
                        } as List<Icon>
                    } else {
                        null
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readParcelable(ReviewUI::class.java.classLoader),
                )
            }

            // Arrays start filled with nulls for the framework to populate.
            override fun newArray(size: Int): Array<ReviewUI?> = arrayOfNulls(size)
        }
    }
}
