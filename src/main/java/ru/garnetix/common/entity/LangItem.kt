package ru.garnetix.common.entity

import androidx.annotation.DrawableRes

/**
 * An app language: oneLangName is its own name, diffLangName its name in the current language.
 */
class LangItem(
    val lang: String,
    val region: String,
    val oneLangName: String,
    val diffLangName: String,
    @DrawableRes val langIcon: Int
)
