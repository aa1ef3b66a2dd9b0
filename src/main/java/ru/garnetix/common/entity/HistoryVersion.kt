package ru.garnetix.common.entity

import android.os.Build
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import ru.garnetix.common.Garnetix
import ru.garnetix.common.R

/**
 * One release of the app from the changelog. version is the build number (174 is this build).
 */
@Parcelize
class HistoryVersion(
    @SerializedName("version")
    val version: Int = 0,
    @SerializedName("version_name")
    val versionName: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("release_date")
    val releaseDate: String? = null,
    @SerializedName("critical")
    val critical: Boolean = false,
    @SerializedName("has_info")
    val hasInfo: Boolean = false,
    /** Lowest Android API level this release runs on. */
    @SerializedName("min_platform")
    val minPlatform: Int = 0,
    /** Latest build that still runs on this device's API level, 0 when unknown. */
    @SerializedName("version_code_from_sdk")
    val versionCodeFromSDK: Int = 0,
    var expandDescription: Boolean = false
) : Parcelable {

    @IgnoredOnParcel
    val isVersionCompatible: Boolean
        get() = Build.VERSION.SDK_INT >= minPlatform

    @IgnoredOnParcel
    val versionTextUI: String
        get() = versionName ?: version.toString()

    /** Same "build (name)" form as Garnetix.appVersion. */
    @IgnoredOnParcel
    val currentVersionTextUI: String
        get() = "$version (${versionName.orEmpty()})"

    /** Names the latest build that still runs on this device, for releases it cannot install. */
    @IgnoredOnParcel
    val versionAlertTextUI: String
        get() = Garnetix.getStr(R.string.update_available_with_version, versionCodeFromSDK.toString())
}
