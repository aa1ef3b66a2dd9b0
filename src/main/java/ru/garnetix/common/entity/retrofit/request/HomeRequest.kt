/*
 * Builds the home-screen parameters from the repository's current city and a coordinate: the given
 * LatLng when it is not null, otherwise the repository's last geo point.
 */
package ru.garnetix.common.entity.retrofit.request

import com.google.android.gms.maps.model.LatLng
import ru.garnetix.common.data.RepositoryImpl

class HomeRequest(
    latLng:LatLng?
) : HashMap<String, String>() {

    init {
        val geoPoint = latLng ?:RepositoryImpl.getInstance().lastGeoPoint
        put("city_id", RepositoryImpl.getInstance().city.id.toString())
        put("lat", geoPoint.latitude.toString())
        put("lng", geoPoint.longitude.toString())
    }
}
