/*
 * Holds one deal parsed from JSON by Gson and passed between Android components as a Parcelable.
 * Company details come either as flat company_* fields or as a nested Company object. The company
 * accessors use the nested object when it is present. Display helpers turn the discount, rating,
 * end time and categories into colors and text, some of it depending on Garnetix country or brand
 * settings.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ru.garnetix.common.Garnetix
import ru.garnetix.common.R
import ru.garnetix.common.base.round
import ru.garnetix.common.utils.DateUtil

data class Deal(

        @SerializedName("id")
        var id: Int = 0,

        @SerializedName("name")
        var name: String? = null,

        @SerializedName("discount_value")
        var discountValue: Int = 0,

        @SerializedName("description")
        var description: String? = null,

        @SerializedName("view")
        var viewedCount: Int = 0,

        @SerializedName("icon")
        var icon: String? = null,

        @SerializedName("gallery")
        val gallery: ArrayList<String>? = null,

        @SerializedName("company_id")
        private var companyId: Int = 0,

        @SerializedName("company_name")
        private var companyName: String? = null,

        @SerializedName("company_image")
        private var companyIcon: String? = null,

        @SerializedName("company_street")
        private var street: String? = null,

        @SerializedName("company_house")
        private var house: String? = null,

        @SerializedName("company_vip_tariff")
        var vipTariff: Boolean = false,

        @SerializedName("company_award")
        var award: String? = null,

        @SerializedName("company_rating")
        var rating: Double = 0.0,

        @SerializedName("time_stop")
        private var timeStop: String? = null,

        @SerializedName("used_count")
        var entryCount: Int = 0,

        @SerializedName("link")
        var link: String? = null,

        @SerializedName("company")
        var company: Company? = null,

        @SerializedName("categories")
        var category: List<DealCategory>? = null,

        @SerializedName("count_elements")
        val serviceCount: Int = 0

) : Parcelable {

    // Values are read by position into the primary constructor, so each read must match both the
    // parameter order and the order writeToParcel writes in. The boolean comes back from an int,
    // where non-zero means true.
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readParcelable(Deal::class.java.classLoader),
            if (parcel.readInt() != 0) {
                // A leading 0 means the list was null. Otherwise a count follows, and that many
                // DealCategory records are read in sequence.
                mutableListOf<DealCategory>().apply {
                    repeat(parcel.readInt()) {
                        add(DealCategory.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            },
            parcel.readInt()
    )

    val ratingUi
        get() = rating.round(1)

    // Joins category names with a bullet, so A and B give "A • B". The result is null when no list
    // was received.
    val categories
        get() = category?.map { it.value }?.joinToString(" • ")

    // The end time is parsed to millis and then shown as month before day for the US, or as day
    // before month for any other country.
    fun getEndDate(): String {
        val date = DateUtil.getMillisWithTime(timeStop)
        return if (Garnetix.getCountry() == "US") {
            "${DateUtil.getMonth(DateUtil.getCalendarMonthFromDate(date))} ${DateUtil.getDayFromDate(date)}"
        } else {
            "${DateUtil.getDayFromDate(date)} ${DateUtil.getMonth(DateUtil.getCalendarMonthFromDate(date))}"
        }
    }

    // Always false when Garnetix.isBrand(), whatever the tariff.
    fun getVipStatus() = vipTariff && !Garnetix.isBrand()

    fun getAwardsStatus() = award != null && !Garnetix.isBrand()

    // Discounts below 24 are green, 25 to 49 are orange, and 50 or more are red. A value of
    // exactly 24 matches none of these ranges and falls to the else branch, so it is green too.
    fun getColorRes(): Int {
        return when {
            discountValue < 24 -> R.color.green
            discountValue in 25..49 -> R.color.orange
            discountValue >= 50 -> R.color.red

            else -> R.color.green
        }
    }

    // Only a discount of exactly 100 shows the free label. Any other value, such as 30, is passed
    // in as "30%".
    fun getDiscountText(): String {
        return if (discountValue != 100) {
            Garnetix.getStr(R.string.discount, "$discountValue%")
        } else {
            Garnetix.getStr(R.string.for_free)
        }
    }

    fun getCompanyId(): Int = company?.id ?: companyId

    fun getCompanyName(): String? = company.let { if (it == null) companyName else it.name }

    // Without a nested company, the address is built from the flat fields: street "Main" and house
    // "5" give "Main, 5". Either part alone is returned as it is, and the result is null when both
    // are missing.
    val address: String?
        get() = company.let {
            if (it == null) {
                street?.let { str -> (house?.let { "$str, $it" }) ?: str } ?: house
            } else {
                it.addressString
            }
        }

    // When a nested company is present, its big image is returned even if that is null, with no
    // fallback to company_image.
    fun getCompanyIcon(): String? = company.let { if (it == null) companyIcon else it.images?.big }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeInt(discountValue)
        dest.writeString(description)
        dest.writeInt(viewedCount)
        dest.writeString(icon)
        dest.writeStringList(gallery)
        dest.writeInt(companyId)
        dest.writeString(companyName)
        dest.writeString(companyIcon)
        dest.writeString(street)
        dest.writeString(house)
        dest.writeInt(if (vipTariff) 1 else 0)
        dest.writeString(award)
        dest.writeDouble(rating)
        dest.writeString(timeStop)
        dest.writeInt(entryCount)
        dest.writeString(link)
        dest.writeParcelable(company, flags)
        // A presence flag lets the reader tell a null list from an empty one. The size and the
        // elements follow it.
        if (category == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(category!!.size)
            for (dealCategory in category!!) {
                dealCategory.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(serviceCount)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Deal> {

            override fun createFromParcel(parcel: Parcel): Deal {
                return Deal(parcel)
            }

            override fun newArray(size: Int): Array<Deal?> {
                return arrayOfNulls(size)
            }
        }

    }

}
