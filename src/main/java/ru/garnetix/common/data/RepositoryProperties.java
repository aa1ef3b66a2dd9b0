/*
 * Lists the stored settings and user data as Java getters and setters, so Kotlin callers of
 * Repository use them as properties. A setting is assignable only when its setter sits here beside
 * the getter, as with dns, city or region. Those with only a getter here, such as token,
 * deviceToken or isDarkTheme, are changed through set… functions declared in Repository, or not at
 * all through this interface.
 */
package ru.garnetix.common.data;

import com.google.android.gms.maps.model.LatLng;
import java.util.List;
import java.util.Locale;
import ru.garnetix.common.data.remote.entity.DNSConfig;
import ru.garnetix.common.entity.City;
import ru.garnetix.common.entity.MobileCode;
import ru.garnetix.common.entity.User;

/**
 * The stored settings that callers read and write as Kotlin properties (repository.token,
 * repository.dns = …); Kotlin offers that syntax only for getters declared in Java.
 */
public interface RepositoryProperties {
    String getAccountName();
    void setAccountName(String accountName);
    String getAppLang();
    void setAppLang(String lang);
    Locale getAppLocale();
    String getCheckedCountryCode();
    City getCity();
    void setCity(City city);
    int getCurrentStartDayOfWeek();
    int getCurrentVersion();
    void setCurrentVersion(int version);
    int getDaysFromLastShow();
    String getDeviceToken();
    String getDns();
    void setDns(String dns);
    DNSConfig getFile();
    LatLng getLastGeoPoint();
    void setLastGeoPoint(LatLng latLng);
    int getLastVersionOfClosedBanner();
    void setLastVersionOfClosedBanner(int state);
    int getLaunchTimes();
    List<MobileCode> getMobileCodes();
    String getRegion();
    void setRegion(String region);
    long getReviewsRequestTime();
    void setReviewsRequestTime(long millis);
    String getSelectedSort();
    void setSelectedSort(String sort);
    String getToken();
    User getUser();
    String getUserEmail();
    String getUUID();
    boolean isDarkTheme();
    /**
     * isFirstLunch is spelled as it stands; Kotlin reads it as repository.isFirstLunch.
     */
    boolean isFirstLunch();
    boolean isFollowSystemTheme();
    void setFollowSystemTheme(boolean isFollow);
    boolean isNeedUpdateVersion();
    boolean isNotificationHintShown();
    void setNotificationHintShown(boolean state);
    boolean isShowRatingDialog();
    boolean isStarted();
    void setStarted(boolean firstStart);
    boolean isUpdateDialogShown();
    boolean isUserAuthenticated();
    boolean isUserNoReview();
}
