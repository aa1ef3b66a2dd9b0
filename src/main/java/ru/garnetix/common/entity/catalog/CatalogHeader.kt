package ru.garnetix.common.entity.catalog

import ru.garnetix.common.entity.core.RecyclerItem

/** A section title row of the catalog list ("Premium", "Catalog"). */
data class CatalogHeader(val name: String) : RecyclerItem
