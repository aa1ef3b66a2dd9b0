/*
 * Holds a counted list of map points with their ApiError; each Point is a ClusterItem, so a
 * clustering manager can group points by the position built from their float coordinates.
 */
package ru.garnetix.common.entity.retrofit.response

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.google.maps.android.clustering.ClusterItem
import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

class PointsResponse(
        error: ApiError,
        data: PointsResponse.Data) : BaseObjectResponse<PointsResponse.Data>(error, data) {

    class Data(
            @SerializedName("count")
            val count: Int = 0,
            @SerializedName("items")
            val points: ArrayList<Point>
    )

    data class Point(
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("lat")
            val lat: Float = 0f,
            @SerializedName("lng")
            val lng: Float = 0f,
            @SerializedName("vip")
            val vip: Boolean = false,
            @SerializedName("type")
            val type: String? = null,
            /** Rank of the company on the map; higher comes first. */
            @SerializedName("score")
            val score: Float = 0f
    ) : ClusterItem {
        /**
         * Both this and isCity compare type exactly, so a null or differently cased type makes
         * both false.
         */
        fun isCompany() = type == "company"

        val isCity
            get() = type == "city"

        /**
         * Widens the Float lat and lng to Double for LatLng, so precision stays that of the Float
         * fields.
         */
        override fun getPosition(): LatLng = LatLng(lat.toDouble(), lng.toDouble())

        override fun getTitle(): String? = null

        override fun getSnippet(): String? = null
    }
}
