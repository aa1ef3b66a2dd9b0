/*
 * Declares the contract for a store of app settings and per-user state: locale, language and
 * theme, update and rating-dialog bookkeeping, auth token and user profile, region, city and
 * location, mobile codes and DNS configuration. Most entries come as a setter and a getter over
 * the same value, so callers read back what they wrote through this interface alone. All members
 * return plain values except setMobileCodes, which answers through an RxJava Observable.
 */
package ru.garnetix.common.data.preferences

import com.google.android.gms.maps.model.LatLng

import io.reactivex.Observable

import java.util.Locale

import ru.garnetix.common.data.remote.entity.DNSConfig
import ru.garnetix.common.entity.City
import ru.garnetix.common.entity.MobileCode
import ru.garnetix.common.entity.User
import ru.garnetix.common.entity.retrofit.response.MobileCodeResponse
import ru.garnetix.common.entity.retrofit.response.UserResponse

/**
 * Nullable returns such as getToken, getAppLang and getUser leave callers to handle an absent
 * value.
 */
interface Preferences {

    fun getAppLocale(): Locale

    // update
    fun setNeedUpdateVersion(state: Boolean)

    fun isNeedUpdateVersion(): Boolean

    fun setCurrentVersion(version: Int)

    fun getCurrentVersion(): Int

    fun setLastUpdateVersion(versionCode: Int)

    fun getLastUpdateVersion(): Int

    fun getUpdatesCount(): Int

    fun incrementTokenUpdateCount()

    fun isUpdateDialogShown(): Boolean

    fun setUpdateDialogShow(state: Boolean)

    fun isFirstLunch(): Boolean

    fun isStarted(): Boolean

    fun setStarted(firstStart: Boolean)

    fun isUserAuthenticated(): Boolean

    fun getToken(): String?

    fun getMobileCodes(): List<MobileCode>

    fun setConfigurationChanged(state: Boolean)

    fun isConfigurationChanged(): Boolean

    fun setFollowSystemTheme(isFollow: Boolean)

    fun isFollowSystemTheme(): Boolean

    fun isDarkTheme(): Boolean

    /**
     * Dark and light are set by two argument-free calls; isDarkTheme reads the choice back, and
     * following the system theme is a separate flag.
     */
    fun setDarkTheme()

    fun setLightTheme()

    fun setSelectedSort(sort: String?)

    fun getSelectedSort(): String?

    fun setAppLang(lang: String?)

    fun getAppLang(): String?

    fun getUUID(): String

    fun isShowRatingDialog(): Boolean

    fun getDaysFromLastShow(): Int

    fun getLastGeoPoint(): LatLng

    fun setLastShowRateDate(date: Long)

    fun getInstallTime(): Long

    fun setRatingDialogWasShown(choose: Boolean)

    fun setReviewsRequestTime(millis: Long)

    fun getReviewsRequestTime(): Long

    /**
     * Accepts null, so the profile getters below may return null or defaults.
     */
    fun setUserResponse(userResponse: UserResponse?)

    fun getUserId(): Int

    fun getUserName(): String?

    fun getUserPhone(): String?

    fun getUserEmail(): String?

    fun isUserNoReview(): Boolean

    fun setUserChooseNoReview(choose: Boolean)

    fun setNotificationHintShown(state: Boolean)

    fun isNotificationHintShown(): Boolean

    fun getRegion(): String

    fun setRegion(region: String)

    fun setCity(city: City)

    fun getCity(): City

    fun setNotFirstLaunch()

    fun setDeviceToken(deviceToken: String)

    fun getDeviceToken(): String

    fun setLastGeoPoint(latLng: LatLng)

    fun alreadyAskForLocation(): Boolean

    fun setUUID(uuid: String?)

    fun setLaunchTimes()

    fun getLaunchTimes(): Int

    fun setLastVersionOfClosedBanner(state: Int)

    fun getLastVersionOfClosedBanner(): Int

    fun getCheckedCountryCode(): String

    fun setCheckedCountry(code: String)

    /**
     * Returns an Observable of the same response type rather than Unit, so the outcome reaches the
     * caller as a stream, not a direct return.
     */
    fun setMobileCodes(mobileCodes: MobileCodeResponse): Observable<MobileCodeResponse>

    fun getUser(): User?

    fun setStartDayOfWeek(dayNumber: Int)

    fun getCurrentStartDayOfWeek(): Int

    fun getAccountName(): String?
    fun setAccountName(accountName: String?)

    fun deleteAuth()

    fun setDns(dns: String)

    fun getDns(): String

    /**
     * Writes the flag that alreadyAskForLocation reads.
     */
    fun setAskForLocation(state: Boolean)
    fun getFile(): DNSConfig
    /**
     * Takes a String while getFile returns a DNSConfig, so an implementation must turn the text
     * into that type.
     */
    fun setFile(file: String)

}
