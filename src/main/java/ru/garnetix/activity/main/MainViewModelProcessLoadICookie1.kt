/*
 * Builds an ICookieBody describing this install and device, asks the ICookie repository singleton
 * to load the cookie, and returns that Result. The app UUID is read from preferences and is
 * created and saved only when absent, so later calls reuse the same value. The user id comes from
 * the stored user and is null when no user is saved.
 */
package ru.garnetix.activity.main

import android.os.Build
import io.appmetrica.analytics.AppMetrica
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import ru.garnetix.common.App
import ru.garnetix.common.data.icookie.ICookieRepository
import ru.garnetix.common.data.icookie.entity.ICookieBody
import ru.garnetix.common.entity.User
import unnamed.PreferenceAccess
import unnamed.PreferenceStores

internal class MainViewModelProcessLoadICookie1(
    private val viewModel: UseCase
) {

    suspend operator fun invoke(): Result<Any> {

        val repository = viewModel.repository

        val iCookieRepository = ICookieRepository.getInstance()

        // The app UUID is generated once and then kept in the preferences
        var appUuid = PreferenceAccess.preference(PreferenceStores.of(App.getContext()), "PREF_KEY_APP_UUID").get() as String?
        if (appUuid == null) {
            appUuid = UUID.randomUUID().toString()
            PreferenceAccess.preference(PreferenceStores.of(App.getContext()), "PREF_KEY_APP_UUID").set(appUuid)
        }

        val user: User? = repository.preferences.getUser()
        val userId = user?.let { it.id.toString() }

        // The device id is taken from AppMetrica for the view model's activity, and the time zone,
        // language and country come from the JVM defaults.
        val body = ICookieBody(appUuid, userId, AppMetrica.getDeviceId(viewModel.activity), "Android", Build.VERSION.RELEASE, TimeZone.getDefault().id, Locale.getDefault().language, Locale.getDefault().country)

        return iCookieRepository.loadICookie(body)
    }
}
