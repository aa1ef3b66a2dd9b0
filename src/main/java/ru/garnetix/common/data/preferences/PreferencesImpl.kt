/*
 * Stores app settings and session data in the default SharedPreferences of Garnetix.appContext,
 * reached through one lazily created instance. Most setters write a single key with apply(), and
 * the matching getters read it back with a fixed default. A few values are kept as JSON through
 * Gson or GsonMarshaller and decoded on each read; bundled asset files or older plain keys serve
 * as fallbacks. User identity comes from a cached user JSON first and then from the legacy
 * user_token, user_name and user_phone keys, and deleteAuth clears both along with the Facebook
 * and Google sign-in sessions.
 */
package ru.garnetix.common.data.preferences

import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import android.text.TextUtils

import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable

import java.util.Locale
import java.util.UUID

import ru.garnetix.common.Garnetix
import ru.garnetix.common.R
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.network.RetrofitManager
import ru.garnetix.common.data.remote.entity.DNSConfig
import ru.garnetix.common.entity.City
import ru.garnetix.common.entity.MobileCode
import ru.garnetix.common.entity.User
import ru.garnetix.common.entity.retrofit.response.MobileCodeResponse
import ru.garnetix.common.entity.retrofit.response.UserResponse
import ru.garnetix.common.utils.GsonMarshaller
import ru.garnetix.common.utils.GsonUnmarshaller

/**
 * The constructor is private, so instances come only from getInstance in the companion; the class
 * keeps no state beyond the shared preferences handle.
 */
class PreferencesImpl private constructor() : Preferences {
	/**
	 * Resolved once at construction. Because apply() updates the in-memory map at once, values
	 * written here are visible to the getters before they reach disk.
	 */
	private val mPrefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(Garnetix.appContext)

	/**
	 * The write happens only when the returned Observable is subscribed, on whatever scheduler the
	 * caller picks. The same response object is then emitted so it can continue down a chain.
	 */
	override fun setMobileCodes(mobileCodes: MobileCodeResponse): Observable<MobileCodeResponse> {
		return Observable.fromCallable {
			mPrefs.edit().putString(PREF_KEY_MOBILE_CODES, GsonMarshaller.marshal(mobileCodes)).apply()
			mobileCodes
		}
	}

	/**
	 * Returns the cached list when setMobileCodes saved one, and otherwise parses the bundled
	 * countries.json asset. The cached string holds a whole MobileCodeResponse, so the list is
	 * taken from its data.mobileCodes rather than parsed as a bare list.
	 */
	override fun getMobileCodes(): List<MobileCode> {
		val mobileCodes: List<MobileCode>
		val mobileCodesStr = mPrefs.getString(PREF_KEY_MOBILE_CODES, "")
		// TextUtils.isEmpty treats both the "" default and a null value as missing.
		if (TextUtils.isEmpty(mobileCodesStr)) {
			// Fall back to the bundled country list when nothing was cached yet
			val jsonCodes: String? = Garnetix.appContext?.assets?.open("countries.json")?.bufferedReader().use { it?.readText() }
			// The anonymous TypeToken subclass keeps the List<MobileCode> element type at runtime,
			// so Gson builds MobileCode objects.
			mobileCodes = Gson().fromJson(jsonCodes, object : TypeToken<List<MobileCode>>() {}.type)
		} else {
			mobileCodes = GsonUnmarshaller.unmarshal(MobileCodeResponse::class.java, mobileCodesStr).data.mobileCodes
		}

		return mobileCodes
	}

	override fun alreadyAskForLocation(): Boolean {
		return mPrefs.getBoolean(PREF_KEY_ASK_FOR_LOCATION, false)
	}

	override fun setAskForLocation(state: Boolean) {
		mPrefs.edit().putBoolean(PREF_KEY_ASK_FOR_LOCATION, state).apply()
	}

	override fun setNotificationHintShown(state: Boolean) {
		mPrefs.edit().putBoolean(PREF_KEY_NOTIFICATION_HINT_SHOWN, state).apply()
	}

	override fun isNotificationHintShown(): Boolean {
		return mPrefs.getBoolean(PREF_KEY_NOTIFICATION_HINT_SHOWN, false)
	}

	override fun setDns(dns: String) {
		mPrefs.edit().putString(PREF_KEY_DNS, dns).apply()
	}

	override fun getDns(): String {
		// Returns the fixed host string when no DNS was stored; the elvis branch covers a null
		// result.
		return mPrefs.getString(PREF_KEY_DNS, "booking.example") ?: "booking.example"
	}

	override fun setFile(file: String) {
		mPrefs.edit().putString(PREF_KEY_CONFIG_FILE, file).apply()
	}

	/**
	 * Reads the bundled config.json on every call, then prefers a stored config string. The asset
	 * text serves both as the getString default and as the fallback when the stored value is null.
	 */
	override fun getFile(): DNSConfig {
		val dnsJsonStub = Garnetix.appContext?.resources?.assets?.open("config.json")?.bufferedReader().use { it?.readText() }
		val curDnsJson = mPrefs.getString(PREF_KEY_CONFIG_FILE, dnsJsonStub)
		return Gson().fromJson(curDnsJson ?: dnsJsonStub, DNSConfig::class.java)
	}

	override fun setRegion(region: String) {
		mPrefs.edit().putString(PREF_KEY_REGION, region).apply()
	}

	/**
	 * Until setRegion is called, this returns the current Garnetix.getCountry() value, so the
	 * result can change between calls.
	 */
	override fun getRegion(): String {
		return mPrefs.getString(PREF_KEY_REGION, Garnetix.getCountry()) ?: Garnetix.getCountry()
	}


	/**
	 * Crashlytics custom keys are set first so crash reports carry the selected city. The city
	 * itself is stored as one JSON string.
	 */
	override fun setCity(city: City) {
		FirebaseCrashlytics.getInstance().setCustomKey("city_id", city.id)
		FirebaseCrashlytics.getInstance().setCustomKey("city_name", city.name)
		mPrefs.edit().putString(PREF_KEY_CITY_DATA, Gson().toJson(city)).apply()
	}

	override fun getCity(): City {
		// The JSON key takes priority; the legacy keys are read only when it is absent.
		return mPrefs.getString(PREF_KEY_CITY_DATA, null)?.run {
			Gson().fromJson(this, City::class.java)!!
		} ?: getLegacyCity()
	}

	/**
	 * Builds a City from the older city_id and city keys, which hold no coordinates, so both are
	 * zero. With neither key present, the id is 0 and the name is the without_city string on brand
	 * builds or empty otherwise.
	 */
	private fun getLegacyCity(): City {
		val id = mPrefs.getInt("city_id", 0)
		val name = mPrefs.getString("city", if (Garnetix.isBrand()) Garnetix.getStr(R.string.without_city) else "") ?: ""

		return City(id, name, .0f, .0f)
	}

	override fun setFollowSystemTheme(isFollow: Boolean) {
		mPrefs.edit().putBoolean(THEME_FOLLOW_SYSTEM, isFollow).apply()
	}

	override fun isFollowSystemTheme(): Boolean {
		// Defaults to true, so a fresh install follows the system theme until false is saved.
		return mPrefs.getBoolean(THEME_FOLLOW_SYSTEM, true)
	}

	override fun setDarkTheme() {
		mPrefs.edit().putBoolean(THEME_DARK, true).apply()
	}

	override fun setLightTheme() {
		mPrefs.edit().putBoolean(THEME_DARK, false).apply()
	}

	override fun isDarkTheme(): Boolean {
		return mPrefs.getBoolean(THEME_DARK, false)
	}

	/**
	 * SharedPreferences has no double type, so coordinates are narrowed to Float and lose some
	 * precision. Each value goes through its own editor and is applied separately.
	 */
	override fun setLastGeoPoint(latLng: LatLng) {
		mPrefs.edit().putFloat(LAST_LAT, latLng.latitude.toFloat()).apply()
		mPrefs.edit().putFloat(LAST_LNG, latLng.longitude.toFloat()).apply()
	}

	/**
	 * With no saved point, both reads return their fixed default coordinates.
	 */
	override fun getLastGeoPoint(): LatLng {
		val lat: Float = mPrefs.getFloat(LAST_LAT, 55.75403f)
		val lng: Float = mPrefs.getFloat(LAST_LNG, 37.61904f)

		return LatLng(lat.toDouble(), lng.toDouble())
	}

	override fun setUserChooseNoReview(choose: Boolean) {
		mPrefs.edit().putBoolean(IS_NO_RATE, choose).apply()
	}

	override fun isUserNoReview(): Boolean {
		return mPrefs.getBoolean(IS_NO_RATE, false)
	}

	override fun setRatingDialogWasShown(choose: Boolean) {
		mPrefs.edit().putBoolean(RATING_DIALOG, choose).apply()
	}

	override fun isShowRatingDialog(): Boolean {
		return mPrefs.getBoolean(RATING_DIALOG, false)
	}

	override fun setStarted(firstStart: Boolean) {
		mPrefs.edit().putBoolean(IS_STARTED, firstStart).apply()
	}

	override fun isStarted(): Boolean {
		return mPrefs.getBoolean(IS_STARTED, false)
	}

	override fun setDeviceToken(deviceToken: String) {
		mPrefs.edit().putString(PROPERTY_REG_ID, deviceToken).apply()
	}

	override fun getDeviceToken(): String {
		return mPrefs.getString(PROPERTY_REG_ID, "") ?: ""
	}

	override fun setCheckedCountry(code: String) {
		mPrefs.edit().putString(CHECKED_COUNTRY_CODE, code).apply()
	}

	override fun getCheckedCountryCode(): String {
		return mPrefs.getString(CHECKED_COUNTRY_CODE, "RU") ?: "RU"
	}

	/**
	 * Builds on getUpdatesCount, so the first call on a fresh install stores 1.
	 */
	override fun incrementTokenUpdateCount() {
		val currentCount = getUpdatesCount()
		mPrefs.edit().putInt(TOKEN_UPDATE_COUNT, currentCount + 1).apply()
	}

	override fun getUpdatesCount(): Int {
		return mPrefs.getInt(TOKEN_UPDATE_COUNT, 0)
	}

	/**
	 * Read, add one, write: the first call stores 1 and the third stores 3.
	 */
	override fun setLaunchTimes() {
		val launchTimes: Int = mPrefs.getInt(PREF_KEY_LAUNCH_TIMES, 0) + 1

		mPrefs.edit().putInt(PREF_KEY_LAUNCH_TIMES, launchTimes).apply()
	}

	override fun getLaunchTimes(): Int {
		return mPrefs.getInt(PREF_KEY_LAUNCH_TIMES, 0)
	}

	override fun setLastShowRateDate(date: Long) {
		mPrefs.edit().putLong(LAST_SHOW_RATE_DATE, date).apply()
	}

	/**
	 * Returns the stored last rate-dialog time, using the package's first install time only as the
	 * default. If appContext is null the default is 0, and a failed package lookup also returns 0.
	 */
	override fun getInstallTime(): Long {
		try {
			val firstInstallTime = Garnetix.appContext?.packageManager?.getPackageInfo(Garnetix.appContext?.packageName
				?: "", 0)?.firstInstallTime
			val lastShowDate: Long = firstInstallTime ?: 0
			return mPrefs.getLong(LAST_SHOW_RATE_DATE, lastShowDate)
		} catch (e: PackageManager.NameNotFoundException) {
			return 0
		}
	}

	/**
	 * Integer division by 86,400,000 ms truncates partial days, so 36 hours elapsed gives 1. When
	 * getInstallTime returns 0, the result counts days since the epoch.
	 */
	override fun getDaysFromLastShow(): Int {
		val becomeDays = System.currentTimeMillis() - getInstallTime()
		return (becomeDays / (1000 * 60 * 60 * 24)).toInt()
	}

	override fun setUpdateDialogShow(state: Boolean) {
		mPrefs.edit().putBoolean(UPDATE_DIALOG_SHOWN, state).apply()
	}

	override fun isUpdateDialogShown(): Boolean {
		return mPrefs.getBoolean(UPDATE_DIALOG_SHOWN, false)
	}

	override fun setLastUpdateVersion(versionCode: Int) {
		mPrefs.edit().putInt(LAST_UPDATE_VERSION, versionCode).apply()
	}

	override fun getLastUpdateVersion(): Int {
		// Returns 174 until a version is stored; getCurrentVersion uses the same default.
		return mPrefs.getInt(LAST_UPDATE_VERSION, 174)
	}

	override fun setUserResponse(userResponse: UserResponse?) {
		// Only the response's data part is serialized, which matches the User parse in getUser. A
		// null response stores null, which removes the key, so getUser then sees its "" default
		// and returns null.
		mPrefs.edit().putString(USER, userResponse?.let { GsonMarshaller.marshal(it.data) }).apply()
	}

	override fun getUser(): User? {
		val json: String? = mPrefs.getString(USER, "")
		// Parsed with RetrofitManager's Gson instance rather than a new Gson(), unlike the other
		// JSON reads here.
		return if (json != null && json.count() == 0) null else RetrofitManager.getInstance().gson.fromJson(json, User::class.java)
	}

	override fun getToken(): String? {
		// Prefers the cached User's field and falls back to the legacy plain key when the user or
		// the field is null. The same pattern appears in the two getters below, each decoding the
		// user JSON twice per call.
		return (if (getUser() != null) getUser()?.token else null) ?: mPrefs.getString("user_token", null)
	}

	override fun getUserName(): String? {
		return (if (getUser() != null) getUser()?.name else null) ?: mPrefs.getString("user_name", null)
	}

	override fun getUserPhone(): String? {
		return (if (getUser() != null) getUser()?.number else null) ?: mPrefs.getString("user_phone", null)
	}

	override fun getUserId(): Int {
		// 0 is returned when no user is cached.
		return getUser()?.id ?: 0
	}

	override fun getUserEmail(): String? {
		// No legacy fallback exists for email, unlike name and phone.
		return getUser()?.email?.value
	}

	/**
	 * Third-party sessions are signed out first, then the cached user and all three legacy keys
	 * are cleared. Afterwards getToken finds no source and isUserAuthenticated returns false.
	 */
	override fun deleteAuth() {
		sdkLogout()
		setUserResponse(null)
		mPrefs.edit().putString("user_token", null).apply()
		mPrefs.edit().putString("user_phone", null).apply()
		mPrefs.edit().putString("user_name", null).apply()
	}

	/**
	 * Google sign-out is skipped when appContext is null. Its returned Task is not awaited, so
	 * sign-out may still be running when deleteAuth returns.
	 */
	private fun sdkLogout() {
		LoginManager.getInstance().logOut()

		Garnetix.appContext?.let {
			GoogleSignIn.getClient(it, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
		}
	}

	override fun isUserAuthenticated(): Boolean {
		// Authentication depends only on a token being present, from either the cached user or the
		// legacy key.
		return getToken() != null
	}

	override fun setUUID(uuid: String?) {
		mPrefs.edit().putString(DEVICE_UUID, uuid).apply()
	}

	/**
	 * Generated on first read and saved, so later calls return the same id until setUUID replaces
	 * it. setUUID(null) removes the key, and the next read creates a fresh id.
	 */
	override fun getUUID(): String {
		var uuid: String = mPrefs.getString(DEVICE_UUID, "") ?: ""
		if (uuid == "") {
			uuid = UUID.randomUUID().toString()
			setUUID(uuid)
		}
		return uuid
	}

	override fun setCurrentVersion(version: Int) {
		mPrefs.edit().putInt(CURRENT_VERSION, version).apply()
	}

	override fun getCurrentVersion(): Int {
		return mPrefs.getInt(CURRENT_VERSION, 174)
	}

	override fun setStartDayOfWeek(dayNumber: Int) {
		mPrefs.edit().putInt(PREF_KEY_START_DAY_OF_WEEK, dayNumber).apply()
	}
	override fun getCurrentStartDayOfWeek(): Int {
		return mPrefs.getInt(PREF_KEY_START_DAY_OF_WEEK, 0)
	}

	override fun setAppLang(lang: String?) {
		mPrefs.edit().putString(APP_LANG, lang).apply()
	}

	override fun getAppLang(): String {
		// The country fallback applies only when Garnetix.getLanguage() returns null and no language
		// was stored.
		return mPrefs.getString(APP_LANG, Garnetix.getLanguage()) ?: Garnetix.getLocale().country
	}

	override fun getAppLocale(): Locale {
		// Pairs the app language with the region from RepositoryImpl rather than reading getRegion
		// here.
		return Locale(getAppLang(), RepositoryImpl.getInstance().region)
	}

	override fun setAccountName(accountName: String?) {
		mPrefs.edit().putString(ACCOUNT_NAME, accountName).apply()
	}

	override fun getAccountName(): String? {
		// Returns "" rather than null when no account name was ever stored.
		return mPrefs.getString(ACCOUNT_NAME, "")
	}

	override fun setNotFirstLaunch() {
		mPrefs.edit().putBoolean(FIRST_LAUNCH, false).apply()
	}

	override fun isFirstLunch(): Boolean {
		// Reads true until setNotFirstLaunch writes false; nothing here sets it back to true.
		return mPrefs.getBoolean(FIRST_LAUNCH, true)
	}

	override fun isConfigurationChanged(): Boolean {
		return mPrefs.getBoolean(CONFIGURATION_CHANGED, false)
	}

	override fun setConfigurationChanged(state: Boolean) {
		mPrefs.edit().putBoolean(CONFIGURATION_CHANGED, state).apply()
	}

	override fun setNeedUpdateVersion(state: Boolean) {
		mPrefs.edit().putBoolean(NEED_UPDATE_VERSION, state).apply()
	}

	override fun isNeedUpdateVersion(): Boolean {
		return mPrefs.getBoolean(NEED_UPDATE_VERSION, false)
	}

	override fun getLastVersionOfClosedBanner(): Int {
		return mPrefs.getInt(LAST_VERSION_CLOSED_BANNER, 0)
	}

	override fun setLastVersionOfClosedBanner(state: Int) {
		mPrefs.edit().putInt(LAST_VERSION_CLOSED_BANNER, state).apply()
	}

	override fun setReviewsRequestTime(millis: Long) {
		mPrefs.edit().putLong(PREF_KEY_REVIEWS_REQUEST_TIME, millis).apply()
	}

	override fun getReviewsRequestTime(): Long {
		// 0 means no request time was recorded.
		return mPrefs.getLong(PREF_KEY_REVIEWS_REQUEST_TIME, 0)
	}

	override fun setSelectedSort(sort: String?) {
		mPrefs.edit().putString(PREF_KEY_SORT, sort).apply()
	}

	override fun getSelectedSort(): String? {
		return mPrefs.getString(PREF_KEY_SORT, null)
	}

	/**
	 * Preference key names. The public ones can be used outside this class; the private ones are
	 * used only here. Legacy keys such as user_token and city_id appear as inline literals
	 * instead.
	 */
	companion object {
		const val THEME_FOLLOW_SYSTEM = "THEME_FOLLOW_SYSTEM"
		const val THEME_DARK = "THEME_DARK"
		const val APP_LANG = "app_lang"
		const val PREF_KEY_MOBILE_CODES = "PREF_KEY_MOBILE_CODES"
		const val PREF_KEY_ASK_FOR_LOCATION = "PREF_KEY_ASK_FOR_LOCATION"
		const val PREF_KEY_NOTIFICATION_HINT_SHOWN = "PREF_KEY_NOTIFICATION_HINT_SHOWN"
		const val PREF_KEY_DNS = "PREF_KEY_DNS"
		const val PREF_KEY_CITY_DATA = "PREF_KEY_CITY_DATA"
		const val PREF_KEY_REGION = "PREF_KEY_REGION"
		const val PREF_KEY_REVIEWS_REQUEST_TIME = "PREF_KEY_REVIEWS_REQUEST_TIME"
		const val PREF_KEY_CONFIG_FILE = "PREF_KEY_CONFIG_FILE"
		const val PREF_KEY_SORT = "PREF_KEY_SORT"
		private const val IS_STARTED = "is_started"
		private const val LAST_VERSION_CLOSED_BANNER = "last_version_closed_banner_v2"
		private const val USER = "user"
		private const val FIRST_LAUNCH = "first_launch"
		private const val CONFIGURATION_CHANGED = "configuration_changed"
		private const val DEVICE_UUID = "device_uuid"
		private const val CURRENT_VERSION = "current_version"
		private const val PROPERTY_REG_ID = "registration_id"
		private const val TOKEN_UPDATE_COUNT = "token_update_count"
		private const val ACCOUNT_NAME = "account_name"
		private const val IS_NO_RATE = "is_rate"
		private const val NEED_UPDATE_VERSION = "need_update_version"
		private const val LAST_UPDATE_VERSION = "last_update_version"
		private const val LAST_SHOW_RATE_DATE = "last_show_rate_date"
		private const val PREF_KEY_LAUNCH_TIMES = "android_rate_launch_times"
		private const val LAST_LAT = "last_lat"
		private const val LAST_LNG = "last_lng"
		private const val UPDATE_DIALOG_SHOWN = "update_dialog_shown"
		private const val CHECKED_COUNTRY_CODE = "checked_country_code"
		private const val PREF_KEY_START_DAY_OF_WEEK = "PREF_KEY_START_DAY_OF_WEEK"
		private const val RATING_DIALOG = "rating_dialog"

		/**
		 * Volatile so that an instance published by one thread is visible to others.
		 */
		@Volatile
		private var instance: PreferencesImpl? = null

		@JvmStatic
		fun getInstance(): PreferencesImpl {
			// Creates the instance on the first call and caches it; later calls return the cached
			// object.
			return instance ?: PreferencesImpl().also { instance = it }
		}
	}
}
