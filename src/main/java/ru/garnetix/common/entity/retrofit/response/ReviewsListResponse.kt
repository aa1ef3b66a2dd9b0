/*
 * Carries a reviews-list API response: Gson fills Data with a page of reviews, a total count and a
 * rating summary read from the "rating" key. Evaluation is Parcelable so it can travel through an
 * Android Parcel, and its two halves must agree on layout. writeToParcel puts ratingValue first,
 * then, for each of the seven nullable Ints in declaration order, a presence flag followed by the
 * value only when present. Creator.createFromParcel reads back in that same order, so adding,
 * removing or reordering a property means changing both methods together.
 */
package ru.garnetix.common.entity.retrofit.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.ReviewV2

class ReviewsListResponse(error: ApiError, data: Data) : BaseObjectResponse<ReviewsListResponse.Data>(error, data) {
    /**
     * Every parameter has a default, so Kotlin also generates a no-arg constructor, and keys
     * missing from the JSON keep these defaults: null list, zero total, null evaluation.
     */
    data class Data(
            @SerializedName("list") val list: List<ReviewV2>? = null,
            @SerializedName("total") val total: Int = 0,
            @SerializedName("rating") val evaluation: Evaluation? = null,
    ) {
        /**
         * The JSON "value" key maps to ratingValue and is kept as a String, while the nested
         * "evaluation" key is a separate Int; every property may be null.
         */
        data class Evaluation(
                @SerializedName("value") val ratingValue: String? = null,
                @SerializedName("evaluation") val evaluation: Int? = null,
                @SerializedName("reviews") val reviews: Int? = null,
                @SerializedName("rating_5") val rating5: Int? = null,
                @SerializedName("rating_4") val rating4: Int? = null,
                @SerializedName("rating_3") val rating3: Int? = null,
                @SerializedName("rating_2") val rating2: Int? = null,
                @SerializedName("rating_1") val rating1: Int? = null
        ) : Parcelable {
            /**
             * Rebuilds an Evaluation by reading fields in exactly the order writeToParcel wrote
             * them; a mismatch would shift every later value onto the wrong property.
             */
            class Creator : Parcelable.Creator<Evaluation> {
                override fun createFromParcel(parcel: Parcel): Evaluation {
                    // Named arguments are evaluated in the order written, which matches the write
                    // order. For example, evaluation = null and reviews = 12 are written as 0, 1,
                    // 12: the first flag 0 gives null without consuming a value, and the next flag
                    // 1 makes it read 12.
                    return Evaluation(
                            ratingValue = parcel.readString(),
                            evaluation = if (parcel.readInt() == 0) null else parcel.readInt(),
                            reviews = if (parcel.readInt() == 0) null else parcel.readInt(),
                            rating5 = if (parcel.readInt() == 0) null else parcel.readInt(),
                            rating4 = if (parcel.readInt() == 0) null else parcel.readInt(),
                            rating3 = if (parcel.readInt() == 0) null else parcel.readInt(),
                            rating2 = if (parcel.readInt() == 0) null else parcel.readInt(),
                            rating1 = if (parcel.readInt() == 0) null else parcel.readInt()
                    )
                }

                /**
                 * Required by Parcelable.Creator; returns an array of nulls of the requested size
                 * for the framework to fill.
                 */
                override fun newArray(size: Int): Array<Evaluation?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Returns 0 because no file descriptors are written into the parcel.
             */
            override fun describeContents(): Int {
                return 0
            }

            // Each nullable Int is written as a presence flag (0 or 1) followed by the value when present
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // writeString handles null itself and readString returns it, so ratingValue needs
                // no presence flag.
                dest.writeString(ratingValue)
                if (evaluation == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(evaluation)
                }
                if (reviews == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(reviews)
                }
                if (rating5 == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(rating5)
                }
                if (rating4 == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(rating4)
                }
                if (rating3 == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(rating3)
                }
                if (rating2 == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(rating2)
                }
                if (rating1 == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(rating1)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Evaluation> = Creator()
            }
        }
    }
}
