package ru.garnetix.common.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import ru.garnetix.common.R

/**
 * One denomination of a gift certificate: a fixed price, or a range up to maxPrice, with an
 * optional discount in percent.
 */
@Parcelize
class TemplatePrice(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("price_from")
    val priceFrom: Double = 0.0,
    @SerializedName("max_price")
    val maxPrice: Double = 0.0,
    @SerializedName("discount_percent")
    val discountPercent: Double = 0.0,
    var isPicked: Boolean = false
) : Parcelable {

    /** priceFrom after the discount, as whole-number text. */
    @IgnoredOnParcel
    val priceWithDiscount: String
        get() = getPriceWithDiscount(priceFrom.toString()).toInt().toString()

    @IgnoredOnParcel
    val uiPrice: String
        get() = if (maxPrice > priceFrom) "${priceFrom.toInt()} - ${maxPrice.toInt()}" else "${priceFrom.toInt()}"

    /** The discount label, e.g. "-10%". */
    @IgnoredOnParcel
    val discount: String
        get() = "-${discountPercent.toInt()}%"

    /** Colour resource of the discount label: green below 25%, orange below 50%, red from 50%. */
    @IgnoredOnParcel
    val color: Int
        get() = discountColor(discountPercent)

    /** The price the buyer pays for a certificate of the given value. */
    fun getPriceWithDiscount(price: String): Double = price.toDouble() * (100 - discountPercent) / 100

    companion object {
        fun discountColor(percent: Double): Int = when {
            percent < 25 -> R.color.green
            percent < 50 -> R.color.orange
            else -> R.color.red
        }
    }
}
