/*
 * Holds only the cookie and yandexuid values, and either may be null.
 */
package ru.garnetix.common.data.icookie.entity

data class ICookieInternal(
    val iCookie: String?,
    val yandexUid: String?,
)
