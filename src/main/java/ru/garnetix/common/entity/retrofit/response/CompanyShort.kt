/*
 * Holds a reduced company record, either read from JSON or built from a full Company through the
 * secondary constructor. Two derived properties serve display: vipStatus hides the VIP flag in
 * brand builds, and categoriesString flattens the category list into one line.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.Garnetix
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Image

class CompanyShort(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("image")
        val image: Image? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("categories")
        var categories: ArrayList<String>? = null,
        @SerializedName("vip_tariff")
        var vipTariff: Boolean = false,
        @SerializedName("award")
        var award: String? = null
) {

    constructor(company: Company) : this(
            company.id,
            company.images,
            company.companyName,
            company.categories,
            company.vipTariff,
            company.award)

    /**
     * Always false when Garnetix.isBrand() is true, whatever vipTariff holds.
     */
    val vipStatus: Boolean get() = vipTariff && !Garnetix.isBrand()

    /**
     * Strips the brackets from the list's toString output, so ["Spa", "Gym"] becomes "Spa, Gym".
     */
    val categoriesString: String
        get() = categories.toString()
                .replace("[", "")
                .replace("]", "")
}
