/*
 * Holds a review that Gson fills from JSON by the SerializedName keys, and passes it between
 * Android components as a Parcel. Each type writes its fields in a fixed order in writeToParcel,
 * and its CREATOR reads them back in that same order. If one side is reordered without the other,
 * every later value is read into the wrong field. Each nullable nested object is preceded by an
 * int flag, 1 when present and 0 when null, which the reader checks before calling that type's
 * CREATOR. Nested objects are written inline into the same Parcel, so each nested reader must
 * consume exactly what its writer produced.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.common.utils.Dates

data class ReviewV2(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("rating")
    val rating: Int = 0,
    @SerializedName("datetime")
    val datetime: String? = null,
    @SerializedName("mine")
    val mine: Boolean = false,
    @SerializedName("author")
    val author: Author? = null,
    @SerializedName("company")
    val company: AddReviewsResponse.Company? = null,
    @SerializedName("answer")
    val answer: Answer? = null,
    @SerializedName("appointment")
    val appointment: Appointment? = null,
    @SerializedName("media")
    val media: Media? = null,
    @SerializedName("tips")
    val tips: Tips? = null,
) : Parcelable {

    /**
     * Parcel layout is id as an int, then name, then icon as strings. readString returns null for
     * a string written as null, so both text fields keep their null state.
     */
    data class Author(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("icon")
        val icon: String? = null,
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Author> {
                override fun createFromParcel(parcel: Parcel): Author {
                    return Author(
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                    )
                }

                // Returns an array of the requested size filled with nulls, as Parcelable.Creator
                // requires for typed array reads.
                override fun newArray(size: Int): Array<Author?> = arrayOfNulls(size)
            }
        }
        /**
         * Returns 0 because no field holds a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeString(name)
            dest.writeString(icon)
        }
    }

    /**
     * Parcel layout is three strings, in the order name, date, text.
     */
    data class Answer(
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("date")
        val date: String? = null,
        @SerializedName("text")
        val text: String? = null,
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Answer> {
                override fun createFromParcel(parcel: Parcel): Answer {
                    return Answer(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                    )
                }

                override fun newArray(size: Int): Array<Answer?> = arrayOfNulls(size)
            }
        }
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeString(date)
            dest.writeString(text)
        }

        /**
         * Computed again on each read. It is null when date is null; otherwise it is whatever
         * Dates.formatSingleDateMDYT returns for the raw string.
         */
        val formattedDate: String? get() = date?.let { Dates.formatSingleDateMDYT(it) }
    }

    /**
     * The JSON key "images" fills the property named icons. Its Parcel layout is a presence flag,
     * then a count and each Icon when the flag is set.
     */
    data class Media(
        @SerializedName("images")
        val icons: List<Icon>? = null,
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Media> {
                override fun createFromParcel(parcel: Parcel): Media {
                    return Media(
                        // A zero flag marks a null list
                        if (parcel.readInt() == 0) null
                        else {
                            // The count is read only after a nonzero flag, matching writeToParcel,
                            // which writes the size only for a non-null list.
                            val size = parcel.readInt()
                            ArrayList<Icon>(size).apply {
                                repeat(size) {
                                    // Icons are read in the order they were written, so the
                                    // rebuilt list keeps the same order as the original.
                                    add(Icon.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                    )
                }

                override fun newArray(size: Int): Array<Media?> = arrayOfNulls(size)
            }
        }
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Two icons are written as 1, 2, icon0, icon1. A null list is written as a single 0,
            // and an empty list as 1, 0.
            icons?.let { icons ->
                dest.writeInt(1)
                dest.writeInt(icons.size)
                icons.forEach { it.apply { writeToParcel(dest, flags) } }
            } ?: dest.writeInt(0)
        }
    }

    /**
     * The JSON key "url" is stored in the property named tips. It is parceled before sum.
     */
    data class Tips(
        @SerializedName("url")
        val tips: String? = null,
        @SerializedName("sum")
        val sum: String? = null,
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Tips> {
                override fun createFromParcel(parcel: Parcel): Tips {
                    return Tips(
                        parcel.readString(),
                        parcel.readString(),
                    )
                }

                override fun newArray(size: Int): Array<Tips?> = arrayOfNulls(size)
            }
        }
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(tips)
            dest.writeString(sum)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Layout is id, text, rating, datetime, the mine flag, and then six flag-prefixed nested
     * objects in the order author, company, answer, appointment, media, tips.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(text)
        dest.writeInt(rating)
        dest.writeString(datetime)
        // Boolean is written as an int because the reader restores it with readInt() != 0.
        dest.writeInt(if (mine) 1 else 0)
        // With an author present, the writer emits 1 followed by the author's fields; with no
        // author, it emits only 0. The same pattern repeats for each nested object below.
        author?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        company?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        answer?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        appointment?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        media?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        tips?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReviewV2> {
            // Reads in exactly the writeToParcel order. Each readInt before a nested object is its
            // presence flag, and any nonzero value counts as present.
            override fun createFromParcel(parcel: Parcel): ReviewV2 {
                return ReviewV2(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) Author.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) AddReviewsResponse.Company.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) Answer.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) Appointment.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) Media.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) Tips.CREATOR.createFromParcel(parcel) else null,
                )
            }

            override fun newArray(size: Int): Array<ReviewV2?> = arrayOfNulls(size)
        }
    }
}
