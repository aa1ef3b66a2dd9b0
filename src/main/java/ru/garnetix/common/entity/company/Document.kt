/*
 * Carries a company document parsed by Gson from JSON keys, including its category, status,
 * attached files, author, moderator, rejection reasons and timestamps, and flattens it into an
 * Android Parcel. writeToParcel emits each field in declaration order, and
 * Creator.createFromParcel consumes the fields in that same order. Nullable fields without
 * built-in null support are preceded by a 0/1 presence flag, and nested objects delegate to their
 * own writeToParcel and CREATOR.
 */
package ru.garnetix.common.entity.company

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Document(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("company_id") val companyId: Int? = null,
    @SerializedName("category") val category: Category? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("number") val number: String? = null,
    @SerializedName("status") val status: Status? = null,
    @SerializedName("files") val files: List<DocumentFile>? = null,
    @SerializedName("created_at") val createdAt: Long? = null,
    @SerializedName("updated_at") val updatedAt: Long? = null,
    @SerializedName("user") val user: User? = null,
    @SerializedName("moderator") val moderator: User? = null,
    @SerializedName("reject_reason") val rejectReason: List<String>? = null,
    @SerializedName("moderated_at") val moderatedAt: Long? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<Document> {
        override fun createFromParcel(parcel: Parcel): Document {
            // The argument expressions are evaluated in the order written, so each readInt flag is
            // consumed just before the value it guards. Reordering these named arguments would
            // shift every later read.
            return Document(
                id = if (parcel.readInt() == 0) null else parcel.readInt(),
                companyId = if (parcel.readInt() == 0) null else parcel.readInt(),
                category = if (parcel.readInt() == 0) null else Category.CREATOR.createFromParcel(parcel),
                name = parcel.readString(),
                number = parcel.readString(),
                status = if (parcel.readInt() == 0) null else Status.CREATOR.createFromParcel(parcel),
                files = if (parcel.readInt() == 0) {
                    null
                } else {
                    (0 until parcel.readInt()).map {
                        DocumentFile.CREATOR.createFromParcel(parcel)
                    }
                },
                createdAt = if (parcel.readInt() == 0) null else parcel.readLong(),
                updatedAt = if (parcel.readInt() == 0) null else parcel.readLong(),
                user = if (parcel.readInt() == 0) null else User.CREATOR.createFromParcel(parcel),
                moderator = if (parcel.readInt() == 0) null else User.CREATOR.createFromParcel(parcel),
                rejectReason = parcel.createStringArrayList(),
                moderatedAt = if (parcel.readInt() == 0) null else parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<Document?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * Any change to the field order or flags here must be mirrored in Creator.createFromParcel, or
     * every later field is read misaligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        if (companyId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(companyId)
        }
        if (category == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            category.writeToParcel(parcel, flags)
        }
        parcel.writeString(name)
        parcel.writeString(number)
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            status.writeToParcel(parcel, flags)
        }
        if (files == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size comes before the items so the reader knows how many DocumentFile records to
            // pull.
            parcel.writeInt(files.size)
            for (item in files) {
                item.writeToParcel(parcel, flags)
            }
        }
        // Timestamps use writeLong, matched by readLong on the other side, and a missing value
        // costs only the int flag.
        if (createdAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(createdAt)
        }
        if (updatedAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(updatedAt)
        }
        if (user == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            user.writeToParcel(parcel, flags)
        }
        if (moderator == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            moderator.writeToParcel(parcel, flags)
        }
        parcel.writeStringList(rejectReason)
        if (moderatedAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(moderatedAt)
        }
    }
}
