package ru.garnetix.common.data.network

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

object CookieStorage : CookieJar {

    @Volatile
    private var instance: CookieStorage? = null

    @Volatile
    private var cookies: MutableList<Cookie> = ArrayList()

    /**
     * instance is never assigned, so this always returns the object itself.
     */
    fun getInstance(): CookieStorage {
        return instance ?: this
    }

    // Each response replaces the whole stored cookie list
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        this.cookies = cookies.toMutableList()
    }

    /**
     * Every stored cookie goes to every host and path.
     */
    override fun loadForRequest(url: HttpUrl): List<Cookie> = this.cookies

    fun clear() = this.cookies.clear()
}
