/*
 * Holds a JSON-mapped list of company referral entries and lets it pass through an Android Parcel
 * using hand-written serialization. ReferralPrograms writes the entry count and then writes each
 * CompanyReferral inline. Its CREATOR reads that count and calls CompanyReferral.CREATOR once per
 * entry. Both sides must read fields in exactly the order they were written.
 */
package ru.garnetix.common.entity.retrofit.response

import android.os.Parcel
import android.os.Parcelable

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

import com.google.gson.annotations.SerializedName

class ReferralProgramsResponse(error: ApiError, data: ReferralPrograms) :
    BaseObjectResponse<ReferralProgramsResponse.ReferralPrograms>(error, data) {
    data class ReferralPrograms(
        @SerializedName("list") val list: ArrayList<CompanyReferral> = arrayListOf()
    ): Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ReferralPrograms> =
                object : Parcelable.Creator<ReferralPrograms> {
                    override fun createFromParcel(parcel: Parcel): ReferralPrograms {
                        // The count comes first and also pre-sizes the list. A list of two entries
                        // is stored as 2, then the fields of the first entry, then the fields of
                        // the second.
                        val size = parcel.readInt()
                        val list = ArrayList<CompanyReferral>(size)
                        for (i in 0 until size) {
                            // Entries carry no length or marker of their own. Each read must
                            // consume exactly the fields that CompanyReferral.writeToParcel wrote,
                            // or the next entry starts at the wrong position.
                            list.add(CompanyReferral.CREATOR.createFromParcel(parcel))
                        }
                        return ReferralPrograms(list)
                    }

                    override fun newArray(size: Int): Array<ReferralPrograms?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(list.size)
            list.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    data class CompanyReferral(
        @SerializedName("id") val id: Int? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("address") val address: String? = null,
        @SerializedName("image") val image: String? = null,
        @SerializedName("bonusesTotal") val bonusesTotal: Int? = null,
        @SerializedName("referralsCount") val referralsCount: Int? = null
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CompanyReferral> =
                object : Parcelable.Creator<CompanyReferral> {
                    override fun createFromParcel(parcel: Parcel): CompanyReferral {
                        // Each nullable Int is stored as a presence flag, followed by the value
                        // only when the flag is non-zero. An id of 7 is read as 1 then 7, while a
                        // null id is read as just 0. The condition reads the flag before the
                        // value.
                        val id: Int? = if (parcel.readInt() != 0) parcel.readInt() else null
                        // Strings need no flag, because Parcel.readString gives back null for a
                        // string that was written as null.
                        val name = parcel.readString()
                        val address = parcel.readString()
                        val image = parcel.readString()
                        val bonusesTotal: Int? = if (parcel.readInt() != 0) parcel.readInt() else null
                        val referralsCount: Int? = if (parcel.readInt() != 0) parcel.readInt() else null
                        return CompanyReferral(
                            id,
                            name,
                            address,
                            image,
                            bonusesTotal,
                            referralsCount,
                        )
                    }

                    override fun newArray(size: Int): Array<CompanyReferral?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Fields go out in the order id, name, address, image, bonusesTotal, referralsCount,
            // which is the order CREATOR reads them. Changing the order on only one side breaks
            // reading.
            if (id == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(id)
            }
            parcel.writeString(name)
            parcel.writeString(address)
            parcel.writeString(image)
            if (bonusesTotal == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(bonusesTotal)
            }
            if (referralsCount == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(referralsCount)
            }
        }
    }
}
