package ru.garnetix.common.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.preference.PreferenceManager
import java.util.Locale
import ru.garnetix.common.Garnetix
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.preferences.PreferencesImpl

/**
 * Applies the app language chosen in settings (or, until then, the system one) to contexts.
 */
object LocaleHelper {

    /**
     * Returns context with the app locale, for attachBaseContext. It runs before the application is
     * set up, so the language and region are read from the preferences file directly.
     */
    @Suppress("DEPRECATION")
    fun onAttach(context: Context): Context {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val locale = Locale(
            prefs.getString(PreferencesImpl.APP_LANG, null) ?: Garnetix.getLanguage(),
            prefs.getString(PreferencesImpl.PREF_KEY_REGION, null) ?: Garnetix.getCountry()
        )
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    /**
     * Puts the app locale into the resources of context and of the application (which
     * Garnetix.getStr reads), e.g. after the language was changed.
     */
    fun setActivityLang(context: Context) {
        val locale = RepositoryImpl.getInstance().getAppLocale()
        Locale.setDefault(locale)
        update(context.resources, locale)
        Garnetix.appResources?.let { update(it, locale) }
    }

    @Suppress("DEPRECATION")
    private fun update(resources: Resources, locale: Locale) {
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
