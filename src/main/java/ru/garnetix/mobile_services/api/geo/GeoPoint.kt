/*
 * A latitude and longitude pair, made Parcelable by Parcelize so it can go into bundles.
 */
package ru.garnetix.mobile_services.api.geo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GeoPoint(val latitude: Double, val longitude: Double) : Parcelable
