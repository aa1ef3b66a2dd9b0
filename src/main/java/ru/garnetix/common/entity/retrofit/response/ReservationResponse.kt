/*
 * Holds the payload of a reservation reply, which Gson fills from JSON through the SerializedName
 * keys and which is handed to BaseObjectResponse together with an ApiError. Data is the root and
 * nests lists of Condition, which hold Item lists, which hold Position lists, plus an optional
 * Flocktory. Every nested type implements Parcelable by hand. Each writeToParcel emits its fields
 * in a fixed order and delegates list elements to their own writeToParcel. The matching Parcel
 * constructor reads them back in that same order through each type's CREATOR, so writer and reader
 * must always change together.
 */
package ru.garnetix.common.entity.retrofit.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Warning

class ReservationResponse(error: ApiError, data: Data) : BaseObjectResponse<ReservationResponse.Data>
(error, data) {
    /**
     * Constructor parameter order is also the order in which fields appear in the parcel, from
     * record through flocktory.
     */
    data class Data(@SerializedName("record")
                    var record: ArrayList<Long>? = null,
                    @SerializedName("acquiringV2")
                    var acquiringV2: String? = null,
                    @SerializedName("acquiring")
                    var acquiring: String? = null,
                    @SerializedName("conditions")
                    var conditions: ArrayList<Condition>? = null,
                    @SerializedName("warning")
                    val warnings: ArrayList<Warning>? = null,
                    @SerializedName("flocktory")
                    val flocktory: Flocktory? = null) : Parcelable {
        companion object {
            /**
             * JvmField exposes CREATOR as a plain static field, which is where the Android
             * Parcelable machinery looks for it by name.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
                override fun createFromParcel(source: Parcel): Data = Data(source)

                override fun newArray(size: Int): Array<Data?> = arrayOfNulls(size)
            }
        }

        // Lists and nullable objects are preceded by a presence flag; lists then carry their size.
        constructor(source: Parcel) : this(
                if (source.readInt() == 0) null else {
                    // A flag of 1 is followed by the size, then that many longs. For record = [7,
                    // 9] the parcel holds 1, 2, 7L, 9L, so the read is flag 1, size 2, then two
                    // readLong calls. A null list is a lone 0, and an empty list is 1 followed by
                    // 0.
                    val size = source.readInt()
                    ArrayList<Long>(size).apply { repeat(size) { add(source.readLong()) } }
                },
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else {
                    val size = source.readInt()
                    // There is no per-element length, so each Condition.CREATOR call must consume
                    // exactly what Condition.writeToParcel wrote, or every field after it is read
                    // from the wrong offset.
                    ArrayList<Condition>(size).apply { repeat(size) { add(Condition.CREATOR.createFromParcel(source)) } }
                },
                if (source.readInt() == 0) null else {
                    val size = source.readInt()
                    ArrayList<Warning>(size).apply { repeat(size) { add(Warning.CREATOR.createFromParcel(source)) } }
                },
                if (source.readInt() != 0) Flocktory.CREATOR.createFromParcel(source) else null
        )

        /**
         * Zero because none of these objects carry file descriptors.
         */
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The mutable property is copied to a local so that Kotlin can smart-cast it after the
            // null check, and so the size that is written and the elements that are iterated come
            // from the same list.
            val record = this.record
            if (record == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(record.size)
                for (value in record) {
                    dest.writeLong(value)
                }
            }
            // writeString encodes null on its own and readString returns it, so the strings need
            // no presence flag.
            dest.writeString(this.acquiringV2)
            dest.writeString(this.acquiring)
            val conditions = this.conditions
            if (conditions == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(conditions.size)
                for (condition in conditions) {
                    // Flags are passed through unchanged to nested elements.
                    condition.writeToParcel(dest, flags)
                }
            }
            val warnings = this.warnings
            if (warnings == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(warnings.size)
                for (warning in warnings) {
                    warning.writeToParcel(dest, flags)
                }
            }
            val flocktory = this.flocktory
            if (flocktory == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                flocktory.writeToParcel(dest, flags)
            }
        }
    }

    /**
     * Optional banner carrying an image and a URL, parcelled as two nullable strings in
     * declaration order.
     */
    data class Flocktory(
            @SerializedName("banner_image")
            var image: String? = null,
            @SerializedName("banner_url")
            var url: String? = null) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Flocktory> = object : Parcelable.Creator<Flocktory> {
                override fun createFromParcel(source: Parcel): Flocktory = Flocktory(source)

                override fun newArray(size: Int): Array<Flocktory?> = arrayOfNulls(size)
            }
        }

        constructor(source: Parcel) : this(
                source.readString(),
                source.readString()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(image)
            dest.writeString(url)
        }
    }

    /**
     * items and description are nullable, but appointmentId is a non-null Long with no default.
     */
    data class Condition(@SerializedName("items")
                         val items: ArrayList<Item>? = null,
                         @SerializedName("description")
                         val description: String? = null,
                         @SerializedName("appointmentId")
                         var appointmentId: Long
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Condition> = object : Parcelable.Creator<Condition> {
                override fun createFromParcel(source: Parcel): Condition = Condition(source)

                override fun newArray(size: Int): Array<Condition?> = arrayOfNulls(size)
            }
        }

        /**
         * The read order is items (flag, size, elements), then description, then appointmentId,
         * which matches writeToParcel below.
         */
        constructor(source: Parcel) : this(
                if (source.readInt() == 0) null else {
                    val size = source.readInt()
                    ArrayList<Item>(size).apply { repeat(size) { add(Item.CREATOR.createFromParcel(source)) } }
                },
                source.readString(),
                source.readLong()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            val items = this.items
            if (items == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(items.size)
                for (item in items) {
                    item.writeToParcel(dest, flags)
                }
            }
            dest.writeString(this.description)
            // Written last as a bare long with no flag, because the property can never be null.
            dest.writeLong(this.appointmentId)
        }
    }

    /**
     * title and description have no defaults, so they must be given explicitly when this is built
     * in code.
     */
    data class Item(@SerializedName("title")
                    val title: String?,
                    @SerializedName("description")
                    val description: String?,
                    @SerializedName("positions")
                    val positions: ArrayList<Position>? = null) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Item> = object : Parcelable.Creator<Item> {
                override fun createFromParcel(source: Parcel): Item = Item(source)

                override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
            }
        }

        /**
         * Both strings are read before the positions flag because writeToParcel emits them first.
         */
        constructor(source: Parcel) : this(
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else {
                    val size = source.readInt()
                    ArrayList<Position>(size).apply { repeat(size) { add(Position.CREATOR.createFromParcel(source)) } }
                }
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.title)
            dest.writeString(this.description)
            val positions = this.positions
            if (positions == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(positions.size)
                for (position in positions) {
                    position.writeToParcel(dest, flags)
                }
            }
        }
    }

    /**
     * A pair of nullable text lines, nested inside an Item.
     */
    data class Position(@SerializedName("line1")
                        var line1: String?,
                        @SerializedName("line2")
                        var line2: String?
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Position> = object : Parcelable.Creator<Position> {
                override fun createFromParcel(source: Parcel): Position = Position(source)

                override fun newArray(size: Int): Array<Position?> = arrayOfNulls(size)
            }
        }

        constructor(source: Parcel) : this(
                source.readString(),
                source.readString()
        )

        override fun describeContents() = 0

        /**
         * line1 must precede line2 here, just as in the Parcel constructor, or the two values come
         * back swapped.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.line1)
            dest.writeString(this.line2)
        }
    }
}
