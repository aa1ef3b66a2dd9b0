package ru.garnetix.common.entity

import com.google.gson.annotations.SerializedName

/**
 * A certificate offer of the city catalog, with the company that sells it.
 */
class CertificateCityTemplateForm(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("background")
    val backgroundCityTemplate: String? = null,
    @SerializedName("company")
    val company: Company? = null,
    @SerializedName("price")
    val price: String? = null,
    @SerializedName("discount_percent")
    val discountPercent: Double = 0.0,
    @SerializedName("currency")
    val currency: Currency? = null
) {

    /** The price followed by the currency sign. */
    val uIPrice: String
        get() = listOfNotNull(price, currency?.abbr).joinToString(" ")

    /** The discount label, e.g. "-10%", or "" without a discount. */
    val uIDiscount: String
        get() = if (discountPercent == 0.0) "" else "-${discountPercent.toInt()}%"
}
