/*
 * Holds a catalog page response. It carries premium companies read from the "vip" key, the catalog
 * list, a count and an optional awards banner, all passed to BaseObjectResponse alongside the
 * ApiError.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse
import ru.garnetix.common.entity.Company

class CatalogResponse(error: ApiError, data: Data) : BaseObjectResponse<CatalogResponse.Data>(error, data) {

    class Data(
            @SerializedName("vip")
            var premium: ArrayList<Company>,
            @SerializedName("catalog")
            var catalog: ArrayList<Company>,
            @SerializedName("count")
            var count: Int,
            @SerializedName("awards_banner")
            var awardsBanner: AwardsBanner?
    )
}
