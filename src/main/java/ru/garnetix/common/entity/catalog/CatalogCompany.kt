/*
 * Holds one catalog list entry as an immutable value usable as a RecyclerItem.
 */
package ru.garnetix.common.entity.catalog

import ru.garnetix.common.entity.Image
import ru.garnetix.common.entity.core.RecyclerItem

data class CatalogCompany(
    val id: Int,
    val name: String?,
    val image: Image?,
    val address: String,
    val rangeInMeters: String,
    val rating: Float = 0f,
    val isFavorites: Boolean,
    val vipTariff: Boolean,
    val award: Boolean,
    val awardsImage: String?,
    val backgrounds: List<String>?
) : RecyclerItem{

    /**
     * The text form reports only vipTariff as "VIP" or "NEVIP", so two different companies with
     * the same tariff print alike.
     */
    override fun toString(): String {
        return if (vipTariff) "VIP" else "NEVIP"
    }
}
