/*
 * Holds one certificate design read by Gson and passes it between screens as a Parcelable with a
 * hand-written layout. writeToParcel and CREATOR.createFromParcel must keep the same field order
 * and types. A field added, removed or moved in one must change at the same place in the other, or
 * every later read shifts.
 */
package ru.garnetix.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A gift certificate design of a company, as listed on the company page.
 */
class CertificateTemplate(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("background")
    val backgroundTemplate: String? = null,
    @SerializedName("price")
    val price: String? = null,
    @SerializedName("date_to")
    val dateTo: String? = null,
    @SerializedName("used_for")
    val usedFor: String? = null,
    @SerializedName("discount_percent")
    val discountPercent: Double = 0.0,
    @SerializedName("show_text")
    val isTextShown: Boolean = true,
    @SerializedName("currency")
    var currency: Currency? = null
) : Parcelable {

    /** The price followed by the currency sign. */
    val UIPrice: String
        get() = listOfNotNull(price, currency?.abbr).joinToString(" ")

    val UIDateTo: String?
        get() = dateTo

    val UIUsedFor: String?
        get() = usedFor

    /**
     * Always gives a label, with no empty case: 12.7 gives "-12%" because toInt truncates, and 0.0
     * gives "-0%".
     */
    val discount: String
        get() = "-${discountPercent.toInt()}%"

    val color: Int
        get() = TemplatePrice.discountColor(discountPercent)

    /** False when the design already carries its own texts. */
    fun showText(): Boolean = isTextShown

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags the value with its type, so a null id survives; readValue restores it as
        // Int?.
        parcel.writeValue(id)
        parcel.writeString(backgroundTemplate)
        parcel.writeString(price)
        parcel.writeString(dateTo)
        parcel.writeString(usedFor)
        parcel.writeDouble(discountPercent)
        // The flag goes as 1 or 0, and any non-zero int reads back as true.
        parcel.writeInt(if (isTextShown) 1 else 0)
        parcel.writeParcelable(currency, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CertificateTemplate> {
            override fun createFromParcel(parcel: Parcel): CertificateTemplate = CertificateTemplate(
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readParcelable(Currency::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<CertificateTemplate?> = arrayOfNulls(size)
        }
    }
}
