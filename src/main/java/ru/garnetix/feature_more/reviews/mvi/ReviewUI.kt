/*
 * Holds one review for the UI and writes and reads itself through a Parcel. writeToParcel and
 * createFromParcel must handle the fields in exactly the same order; any change to one must be
 * mirrored in the other. Nullable Boolean, Int and list fields go as an int flag, 0 for null and 1
 * for present, followed by the value only when present. Strings and parcelables are written
 * directly.
 */
package ru.garnetix.feature_more.reviews.mvi

import android.os.Parcel
import android.os.Parcelable
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse

data class ReviewUI(
    val id: Long,
    val type: String?,
    val appointmentId: Long,
    val company: AddReviewsResponse.Company?,
    val date: String?,
    val mine: Boolean?,
    val workerName: String?,
    val workerId: Int?,
    val servicesName: String?,
    val rating: Int,
    val images: List<*>?,
    val text: String?,
    val tipsLink: String?,
    val tipsValue: String?,

    val commentCount: Int,
    val answer: ReviewsListResponse.ReviewV2.Answer?,
    val anonymous: Boolean,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(id)
            writeString(type)
            writeLong(appointmentId)
            writeParcelable(company, flags)
            writeString(date)
            // Nullable values are preceded by a presence flag
            if (mine == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // For example, mine = false writes 1 then 0, while null writes only 0.
                writeInt(if (mine) 1 else 0)
            }
            writeString(workerName)
            if (workerId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // For example, workerId = 7 writes 1 then 7.
                writeInt(workerId)
            }
            writeString(servicesName)
            writeInt(rating)
            if (images == null) {
                writeInt(0)
            } else {
                // A present list writes 1, then its size, then each element; two images write 1, 2
                // and two parcelables. An element that is not Parcelable throws ClassCastException
                // at the cast.
                writeInt(1)
                writeInt(images.size)
                for (image in images) {
                    writeParcelable(image as Parcelable?, flags)
                }
            }
            writeString(text)
            writeString(tipsLink)
            writeString(tipsValue)
            writeInt(commentCount)
            writeParcelable(answer, flags)
            // Written as 1 or 0 and read back as true only for 1.
            writeInt(if (anonymous) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ReviewUI> {
        /**
         * Constructor arguments are evaluated left to right, so each conditional consumes its flag
         * first and then its value, matching the write order.
         */
        override fun createFromParcel(source: Parcel): ReviewUI {
            return with(source) {
                ReviewUI(
                    readLong(),
                    readString(),
                    readLong(),
                    readParcelable(AddReviewsResponse.Company::class.java.classLoader),
                    readString(),
                    if (readInt() == 0) null else readInt() != 0,
                    readString(),
                    if (readInt() == 0) null else readInt(),
                    readString(),
                    readInt(),
                    if (readInt() == 0) {
                        null
                    } else {
                        // The stored count sizes the list and drives exactly that many element
                        // reads.
                        val size = readInt()
                        val list = ArrayList<Parcelable?>(size)
                        repeat(size) {
                            list.add(readParcelable(ReviewUI::class.java.classLoader))
                        }
                        list
                    },
                    readString(),
                    readString(),
                    readString(),
                    readInt(),
                    readParcelable(ReviewsListResponse.ReviewV2.Answer::class.java.classLoader),
                    readInt() == 1,
                )
            }
        }

        /**
         * Array slots start as null, for Parcel to fill.
         */
        override fun newArray(size: Int): Array<ReviewUI?> = arrayOfNulls(size)
    }
}
