package ru.garnetix.common.entity.mappers

import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.catalog.CatalogCompany

/** The catalog row of a company; VIP and award marks are off in brand builds. */
fun Company.toCatalogCompany() = CatalogCompany(
    id = id,
    name = name,
    image = images,
    address = addressString,
    rangeInMeters = rangeImMeters,
    rating = rating,
    isFavorites = isFavorites,
    vipTariff = vipStatus,
    award = awardsStatus,
    awardsImage = award,
    backgrounds = backgrounds
)
