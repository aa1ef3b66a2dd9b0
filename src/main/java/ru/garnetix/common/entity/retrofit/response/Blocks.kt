/*
 * Describes the block-structured payload that Gson builds from JSON, with each property bound to
 * its JSON key by @SerializedName. Every block is nullable, so a key missing from the response
 * leaves its property null instead of failing the parse.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.entity.Banner
import ru.garnetix.common.entity.Category
import ru.garnetix.common.entity.Company

/**
 * Two keys are renamed: the JSON key "shares" fills deals, and "popular" fills populars.
 */
class Blocks(
    @SerializedName("favorites")
    val favorites: ArrayList<CompanyShort>?,
    @SerializedName("categories")
    val categories: ArrayList<Category>?,
    @SerializedName("vip")
    val vip: ArrayList<CompanyShort>?,
    @SerializedName("shares")
    val deals: Deals?,
    @SerializedName("popular")
    val populars: ArrayList<Company>?,
    @SerializedName("certificates")
    val certificates: ArrayList<String>?,
    @SerializedName("new")
    val new: ArrayList<CompanyShort>?,
    @SerializedName("banners")
    val banners: ArrayList<Banner>?,
    @SerializedName("examples")
    val examples: String?,
    @SerializedName("examples2")
    val examples2: String?,
    @SerializedName("awards_banner")
    val awardsBanner: AwardsBanner?
)
