package ru.garnetix.common.entity

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A city the catalog works in; id 0 means no city is chosen.
 */
@Parcelize
class City(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("lat")
    val lat: Float = 0f,
    @SerializedName("lng")
    val lng: Float = 0f
) : Parcelable {

    @IgnoredOnParcel
    val latLng: LatLng
        get() = LatLng(lat.toDouble(), lng.toDouble())

    /** The name without the region part after a comma, e.g. "Kazan, Tatarstan" gives "Kazan". */
    @IgnoredOnParcel
    val clearCity: String
        get() = name.substringBefore(",").trim()
}
