package ru.garnetix.common.utils

import java.util.Locale
import ru.garnetix.common.R
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.LangItem

/**
 * The languages the app is translated into.
 */
object LanguagesService {

    fun getLangs(): ArrayList<LangItem> = arrayListOf(
        LangItem(id = "ru", lang = "ru", langIcon = R.drawable.ic_country_russia).apply { region = "RU"; oneLangName = "Русский"; diffLangName = "Russian" },
        LangItem(id = "en", lang = "en", langIcon = R.drawable.ic_country_usa).apply { region = "US"; oneLangName = "English"; diffLangName = "English" },
        LangItem(id = "es", lang = "es", langIcon = R.drawable.ic_country_spain_all).apply { region = "ES"; oneLangName = "Español"; diffLangName = "Spanish" }
    )

    /**
     * Whether the app has the language of locale (in any region).
     */
    fun containsCurrentLocation(locale: Locale): Boolean = getLangs().any { it.lang == locale.language }

    /**
     * Language code of the app, as sent to the server and its web pages.
     */
    fun getCurrentLang(): String = RepositoryImpl.getInstance().getAppLang() ?: Locale.getDefault().language
}
