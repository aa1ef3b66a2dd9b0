/*
 * Holds one review's display data and moves it through an Android Parcel by hand. writeToParcel
 * puts the fields into the parcel in a fixed order. The CREATOR companion reads them back in that
 * same order to rebuild the object. A nullable nested object, Boolean or list is preceded by an
 * int marker, 0 for null and 1 for present, so the reader knows whether a payload follows.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable

import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse

data class ReviewUi(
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
    val commentCount: Int = 0,
    val answer: ReviewV2.Answer? = null,
    val isAnonymous: Boolean = false
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Nested objects are written through their own writeToParcel, so their layout must match what
     * their CREATORs read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(type)
        if (appointment == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            appointment?.writeToParcel(dest, flags)
        }
        if (company == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            company.writeToParcel(dest, flags)
        }
        if (author == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            author.writeToParcel(dest, flags)
        }
        dest.writeString(date)
        // A nullable Boolean takes two ints: presence, then value; for example, false writes 1
        // then 0, while null writes only 0.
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
        // Images are written as a marker, a count and then each Icon; for example, two icons write
        // 1, 2, icon, icon.
        if (images == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(images.size)
            for (image in images) {
                image.writeToParcel(dest, flags)
            }
        }
        dest.writeString(text)
        dest.writeString(tipsLink)
        dest.writeString(tipsValue)
        dest.writeInt(commentCount)
        if (answer == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            answer.writeToParcel(dest, flags)
        }
        // isAnonymous cannot be null, so it is a single int with no presence marker.
        dest.writeInt(if (isAnonymous) 1 else 0)
    }

    /**
     * Android finds this Creator through the static field named CREATOR, which the companion's
     * name supplies.
     */
    companion object CREATOR : Parcelable.Creator<ReviewUi> {
        override fun createFromParcel(parcel: Parcel): ReviewUi {
            // Kotlin evaluates the arguments left to right, so each read consumes the parcel in
            // write order; reordering either side misaligns every later field.
            return ReviewUi(
                parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Appointment.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else AddReviewsResponse.Company.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ReviewV2.Author.CREATOR.createFromParcel(
                    parcel
                ),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else arrayListOf<Icon>().apply {
                    (0 until parcel.readInt()).forEach { _ -> add(Icon.CREATOR.createFromParcel(parcel)) }
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else ReviewV2.Answer.CREATOR.createFromParcel(
                    parcel
                ),
                parcel.readInt() != 0
            )
        }

        /**
         * The new array holds only nulls, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<ReviewUi?> {
            return arrayOfNulls(size)
        }
    }
}
