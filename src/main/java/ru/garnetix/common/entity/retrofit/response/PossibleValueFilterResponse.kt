/*
 * Carries a list of filter values plus an optional more string with the ApiError, and makes
 * PossibleValueFilter Parcelable by hand: writeToParcel writes a presence flag, the size and each
 * FilterValue, then more, and createFromParcel reads the same fields in the same order.
 */
package ru.garnetix.common.entity.retrofit.response

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

class PossibleValueFilterResponse(
    error: ApiError,
    data: PossibleValueFilter) : BaseObjectResponse<PossibleValueFilterResponse.PossibleValueFilter>(error, data) {

    data class PossibleValueFilter(
        @SerializedName("list")
        val list: List<FilterCategoryResponse.FilterValue>? = null,
        @SerializedName("more")
        val more: String? = null
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            if (list == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // For a two-item list with more "x" the parcel holds 1, 2, both items, then "x";
                // an empty list writes 1 and 0.
                writeInt(list.size)
                list.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
            // Written last in every case, so the reader must consume the list part first.
            writeString(more)
        }

        companion object CREATOR : Parcelable.Creator<PossibleValueFilter> {
            override fun createFromParcel(source: Parcel): PossibleValueFilter {
                // A leading 0 marks a null list, otherwise the size and the items follow
                val list = if (source.readInt() == 0) {
                    null
                } else {
                    val size = source.readInt()
                    ArrayList<FilterCategoryResponse.FilterValue>(size).apply {
                        // parcelableCreator finds the FilterValue creator, which reads each item
                        // from the current position; an empty list comes back empty, not null.
                        for (i in 0 until size) add(parcelableCreator<FilterCategoryResponse.FilterValue>().createFromParcel(source))
                    }
                }
                return PossibleValueFilter(list, source.readString())
            }

            override fun newArray(size: Int): Array<PossibleValueFilter?> = arrayOfNulls(size)
        }
    }
}
