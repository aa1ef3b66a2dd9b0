package ru.garnetix.common.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A certificate design being filled in: the chosen background, price and currency. priceType 1
 * means a fixed denomination, 2 a price typed by the buyer.
 */
@Parcelize
class CertificateTemplateForm(
    @SerializedName("id")
    val templateId: Int? = null,
    @SerializedName("backgrounds")
    val backgrounds: Backgrounds = Backgrounds(),
    @SerializedName("prices")
    val prices: List<TemplatePrice>? = null,
    @SerializedName("price_type")
    val priceType: Int = 0,
    @SerializedName("date_to")
    val dateTo: String? = null,
    @SerializedName("used_for")
    val usedFor: String? = null,
    @SerializedName("show_text")
    val isTextShown: Boolean = true,
    @SerializedName("currency")
    var currency: Currency? = null,
    /** The chosen or typed value. */
    var price: String? = null
) : Parcelable {

    @IgnoredOnParcel
    val uiPrice: String
        get() = listOfNotNull(price, currency?.abbr).joinToString(" ")

    @IgnoredOnParcel
    val uiDateTo: String?
        get() = dateTo

    @IgnoredOnParcel
    val uiUsedFor: String?
        get() = usedFor

    /** Same as uiPrice. */
    @IgnoredOnParcel
    val uIPrice: String
        get() = uiPrice

    /** Same as uiDateTo. */
    @IgnoredOnParcel
    val uIDateTo: String?
        get() = uiDateTo

    /** Same as uiUsedFor. */
    @IgnoredOnParcel
    @get:JvmName("usedForText")
    val uIUsedFor: String?
        get() = uiUsedFor

    /** Same as uiUsedFor. */
    fun getUIUsedFor(): String? = uiUsedFor

    /** False when the design already carries its own texts. */
    fun showText(): Boolean = isTextShown

    @Parcelize
    class Backgrounds(
        @SerializedName("default")
        var default: BackgroundCertificate? = null,
        @SerializedName("list")
        val list: ArrayList<BackgroundCertificate>? = null
    ) : Parcelable

    @Parcelize
    class BackgroundCertificate(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("image_url")
        val imageUrl: String? = null,
        /** "1" on the background the buyer picked, "0" on the others. */
        @SerializedName("default")
        var default: String? = null
    ) : Parcelable
}
