/*
 * Lazily created singleton over the app's default SharedPreferences. It holds no cached values:
 * every getter reads the store afresh, and each setter opens an editor and writes, mostly with
 * commit but with apply for the device token, UUID and token counter. The signed-in user is kept
 * as JSON under "user" and parsed on each getUser call. Token, name and phone getters prefer that
 * user and fall back to older separate keys. The class also handles social SDK sign-out, a
 * generated device UUID, city sync with the server, and counters and dates used for rate and
 * update prompts.
 */
package ru.garnetix.preferences;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.maps.model.LatLng;
import com.vk.api.sdk.VK;

import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

import ru.garnetix.Garnetix;
import ru.garnetix.R;
import ru.garnetix.http.OkHttpQuery;
import ru.garnetix.http.Queries;
import ru.garnetix.http.json.JSON;
import ru.garnetix.listener.HttpResponseListener;
import ru.garnetix.migration.data.network.RetrofitManager;
import ru.garnetix.migration.entity.User;
import ru.garnetix.migration.entity.retrofit.response.UserResponse;
import ru.garnetix.model.SimpleItem;
import ru.garnetix.util.GsonMarshaller;

public final class Preferences {

    /**
     * Единственный экземпляр настроек
     */
    private static Preferences preferenceInstance;

    /**
     * The instance is created on the first call and the same one is returned afterwards; it
     * carries no state beyond the shared store.
     */
    public static Preferences getInstance() {
        if (preferenceInstance != null) return preferenceInstance;
        return preferenceInstance = new Preferences();
    }

    private Preferences() {}

    /**
     * A token stored only under the older "user_token" key also counts as authenticated.
     */
    public boolean isUserAuthenticated() {
        return getToken() != null;
    }

    public String getToken() {
        // getUser reads and parses the stored JSON again on each call, so this line parses it
        // twice when a user exists.
        String tokenByUser = getUser() == null ? null : getUser().getToken();
        if (tokenByUser != null) {
            return tokenByUser;
        }
        return getSharedPreferences().getString("user_token", null);
    }

    public String getUserName() {
        String nameByUser = getUser() == null ? null : getUser().getName();
        if (nameByUser != null) {
            return nameByUser;
        }
        return getSharedPreferences().getString("user_name", null);
    }

    public String getUserPhone() {
        String phoneByUser = getUser() == null ? null : getUser().getNumber();
        if (phoneByUser != null) {
            return phoneByUser;
        }
        return getSharedPreferences().getString("user_phone", null);
    }

    public int getUserId() {
        // Gives 0 when no user is stored.
        return getUser() == null ? 0 : getUser().getId();
    }

    public String getUserEmail() {
        // requireNonNull throws NullPointerException when a stored user has no email object.
        return getUser() == null ? null : Objects.requireNonNull(getUser().getEmail()).getValue();
    }

    public void setUserEmail(String userEmail) {
        // The user JSON under "user" is edited in place and written back, so the next getUser call
        // sees the new email; commit writes synchronously.
        String userString = getSharedPreferences().getString("user", "");
        JSON user = new JSON(userString);
        user.setString("email", userEmail);
        SharedPreferences.Editor editor = getEditor();
        editor.putString("user", user.toString());
        editor.commit();
    }

    public void setUserName(String userName) {
        String userString = getSharedPreferences().getString("user", "");
        JSON user = new JSON(userString);
        user.setString("name", userName);
        SharedPreferences.Editor editor = getEditor();
        editor.putString("user", user.toString());
        editor.commit();
    }

    public void setUserResponse(UserResponse userResponse) {
        SharedPreferences.Editor editor = getEditor();
        // Only the response's data part is stored. Passing null puts null, which SharedPreferences
        // treats as removing the key, so getUser then returns null.
        editor.putString("user", userResponse == null ? null : GsonMarshaller.marshal(userResponse.getData()));
        editor.commit();
    }

    public User getUser() {
        String result = getSharedPreferences().getString("user", "");
        // A missing or empty value gives null; otherwise the JSON is parsed with the Retrofit
        // Gson, so it uses the same adapters as network responses.
        return result.isEmpty() ? null : RetrofitManager.getInstance().getGson().fromJson(result, User.class);
    }

    private SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(Garnetix.getAppContext());
    }

    /**
     * Public so callers can batch several puts, but they must call commit or apply themselves.
     */
    public SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    // Методы открытые для вызова
    public void setLastLat(double lastLat) {
        SharedPreferences.Editor editor = getEditor();
        // Stored as a float, which keeps about seven significant digits; for example, 55.754031234
        // comes back as roughly 55.75403.
        editor.putFloat("last_lat", (float) lastLat);
        editor.commit();
    }

    public float getLastLat() {
        // This value is returned until a latitude has been saved.
        return getSharedPreferences().getFloat("last_lat", (float) 55.75403);
    }

    public void setLastLng(double lastLng) {
        SharedPreferences.Editor editor = getEditor();
        editor.putFloat("last_lng", (float) lastLng);
        editor.commit();
    }

    public float getLastLng() {
        return getSharedPreferences().getFloat("last_lng", (float) 37.61904);
    }

    public SimpleItem getCity() {
        int id = getSharedPreferences().getInt("city_id", 0);
        // With no city saved, the title defaults to the without_city string in brand builds and to
        // an empty string otherwise; the id defaults to 0.
        String def = Garnetix.isBrand() ? Garnetix.getStr(R.string.without_city) : "";
        String title = getSharedPreferences().getString("city", def);
        return new SimpleItem(id, title);
    }

    public void setCity(SimpleItem city) {
        SharedPreferences.Editor editor = getEditor();
        // The city is saved locally before the request is sent, and both callbacks are empty, so
        // the local value stays set whatever the server replies.
        editor.putString("city", city.getValue());
        editor.putInt("city_id", city.getId());
        editor.commit();
        OkHttpQuery okHttpQuery = new OkHttpQuery(Queries.changeCity(city.getId()), new HttpResponseListener() {
            @Override
            public void onAnswerReceived(JSONObject answer) {}

            @Override
            public void onError(String errorMessage, int errorCode) {}
        });
        okHttpQuery.execute();
    }

    public boolean isStarted() {
        return getSharedPreferences().getBoolean("is_started", false);
    }

    public void setStarted(boolean isStarted) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("is_started", isStarted);
        editor.commit();
    }

    public void setDeviceToken(final String token) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(PROPERTY_REG_ID, token);
        // apply writes in the background, unlike the commit calls used by most setters.
        editor.apply();
    }

    public String getDeviceToken() {
        return getSharedPreferences().getString(PROPERTY_REG_ID, "");
    }

    public void setUUID(final String newUUID) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(DEVICE_UUID, newUUID);
        editor.apply();
    }

    public String getUUID() {
        String uuid = getSharedPreferences().getString(DEVICE_UUID, "");
        // The id is generated on first use and saved, so later calls return the same value until
        // the preferences are cleared.
        if (uuid.equals("")) {
            uuid = UUID.randomUUID().toString();
            setUUID(uuid);
        }
        return uuid;
    }

    public void deleteAuth() {
        // SDK sessions are signed out first. Then the stored user is removed, and the older token,
        // phone and name keys are cleared with null puts, so getToken returns null afterwards.
        sdkLogout();

        setUserResponse(null);

        SharedPreferences.Editor editor = getEditor();
        editor.putString("user_token", null);
        editor.putString("user_phone", null);
        editor.putString("user_name", null);
        editor.commit();
    }

    private void sdkLogout() {
        // SDK LOGOUT
        if (VK.isLoggedIn()) {
            // VK is signed out only if it reports a login, while Facebook and Google sign-out are
            // called every time.
            VK.logout();
        }
        LoginManager.getInstance().logOut();
        GoogleSignIn.getClient(Garnetix.getAppContext(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }

    public void setCheckedCountry(String country) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(CHECKED_COUNTRY_CODE, country);
        editor.commit();
    }

    public String getCheckedCountryCode() {
        return getSharedPreferences().getString(CHECKED_COUNTRY_CODE, "RU");
    }

    public LatLng getLastGeoPoint() {
        return new LatLng(getLastLat(), getLastLng());
    }

    /**
     * Увеличивает счётчик обновлений токена
     */
    public void incrementTokenUpdateCount() {
        SharedPreferences.Editor editor = getEditor();
        // Read-modify-write: apply updates the in-memory map at once, so the next read in this
        // process already sees the new count.
        editor.putInt(TOKEN_UPDATE_COUNT, getUpdatesCount() + 1);
        editor.apply();
    }

    /**
     * количество обновления токена
     *
     * @return количество обновлений
     */
    public int getUpdatesCount() {
        return getSharedPreferences().getInt(TOKEN_UPDATE_COUNT, 0);
    }

    public void setRegistered() {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(IS_REGISTER_ON_FCM, true);
        editor.commit();
    }

    public boolean isRegisterOnFcm() {
        return getSharedPreferences().getBoolean(IS_REGISTER_ON_FCM, false);
    }

    public void setLaunchTimes() {
        // Counts app launches, starting from 0 when the key is absent.
        int launchTimes = getSharedPreferences().getInt(PREF_KEY_LAUNCH_TIMES, 0);
        launchTimes++;
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(PREF_KEY_LAUNCH_TIMES, launchTimes);
        editor.commit();
    }

    public int getLaunchTimes() {
        return getSharedPreferences().getInt(PREF_KEY_LAUNCH_TIMES, 0);
    }

    public int getDaysFromLastShow() {
        // Elapsed milliseconds are divided by 86,400,000 and truncated, so for example 3.5 days
        // gives 3.
        return (int) ((System.currentTimeMillis() - getInstallTime()) / (1000 * 60 * 60 * 24));
    }

    public long getInstallTime() {
        try {
            // The first-install time is used only as a fallback when no rate-prompt date is saved;
            // if the package lookup throws, the method returns 0.
            long installTime = Garnetix.getAppContext().getPackageManager().getPackageInfo(Garnetix.getAppContext().getPackageName(), 0).firstInstallTime;
            return getSharedPreferences().getLong(LAST_SHOW_RATE_DATE, installTime);
        } catch (PackageManager.NameNotFoundException ex) {
            return 0;
        }
    }

    public void setLastShowRateDate(long dateInMilliseconds) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(LAST_SHOW_RATE_DATE, dateInMilliseconds);
        editor.commit();
    }

    public void setUserChooseNoReview(boolean isUserChooseNoReview) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(IS_NO_RATE, isUserChooseNoReview);
        editor.commit();
    }

    public boolean isUserNoReview() {
        return getSharedPreferences().getBoolean(IS_NO_RATE, false);
    }

    public void setUserFirstLaunch(boolean isFirstLaunch) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(IS_FIRST_LAUNCH, isFirstLaunch);
        editor.commit();
    }

    public boolean isFirstLaunch() {
        return getSharedPreferences().getBoolean(IS_FIRST_LAUNCH, false);
    }

    public void setUpdateDialogShow(boolean isPositive) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(UPDATE_DIALOG_SHOWN, isPositive);
        editor.commit();
    }

    public void setLastUpdateVersion(int isPositive) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(LAST_UPDATE_VERSION, isPositive);
        editor.commit();
    }

    public void setCurrentVersion(int isPositive) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(CURRENT_VERSION, isPositive);
        editor.commit();
    }

    public int getCurrentVersion() {
        // This default matches getLastUpdateVersion, so the two values compare equal until either
        // is saved.
        return getSharedPreferences().getInt(CURRENT_VERSION, 116);
    }

    public int getLastUpdateVersion() {
        return getSharedPreferences().getInt(LAST_UPDATE_VERSION, 116);
    }

    public boolean isUpdateDialogShown() {
        return getSharedPreferences().getBoolean(UPDATE_DIALOG_SHOWN, false);
    }

    public void setAppLang(String currentLang) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(APP_LANG, currentLang);
        editor.commit();
    }

    public String getAppLang() {
        // Falls back to Garnetix.getLanguage() when no language has been chosen.
        return getSharedPreferences().getString(APP_LANG, Garnetix.getLanguage());
    }

    public Locale getAppLocale() {
        // The Locale is built from the language code alone, with no country.
        return new Locale(getAppLang());
    }

    public void setAccountName(String accountName) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(ACCOUNT_NAME, accountName);
        editor.commit();
    }

    public String getAccountName() {
        return getSharedPreferences().getString(ACCOUNT_NAME, "");
    }

    public void setStartDayOfWeek(int startDayOfWeek) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(PREF_KEY_START_DAY_OF_WEEK, startDayOfWeek);
        editor.commit();
    }

    public int getCurrentStartDayOfWeek() {
        return getSharedPreferences().getInt(PREF_KEY_START_DAY_OF_WEEK, 0);
    }

    // Ключи Preferences
    public static final String APP_LANG = "app_lang";
    /**
     * These key strings are persisted on devices, so renaming one loses the value saved under the
     * old name.
     */
    private static final String LAST_SHOW_RATE_DATE = "last_show_rate_date";
    private static final String IS_NO_RATE = "is_rate";
    private static final String IS_FIRST_LAUNCH = "is_first";
    private static final String CITY = "city";
    private static final String CITY_ID = "city_id";
    private static final String LAST_LNG = "last_lng";
    private static final String ACCOUNT_NAME = "account_name";
    private static final String LAST_LAT = "last_lat";
    private static final String IS_STARTED = "is_started";
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String TOKEN_UPDATE_COUNT = "token_update_count";
    private static final String IS_REGISTER_ON_FCM = "is_register_on_fcm";
    private static final String UPDATE_DIALOG_SHOWN = "update_dialog_shown";
    private static final String LAST_UPDATE_VERSION = "last_update_version";
    private static final String CURRENT_VERSION = "current_version";
    private static final String PREF_KEY_START_DAY_OF_WEEK = "PREF_KEY_START_DAY_OF_WEEK";
    private static final String PREF_KEY_LAUNCH_TIMES = "android_rate_launch_times";
    private static final String DEVICE_UUID = "device_uuid";
    private static final String CHECKED_COUNTRY_CODE = "checked_country_code";
    private static final String USER = "user";
}
