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

    // Each response replaces stored cookies that have the same name, domain and path
    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        this.cookies = (this.cookies.filterNot { old ->
            cookies.any { it.name == old.name && it.domain == old.domain && it.path == old.path }
        } + cookies).toMutableList()
    }

    /**
     * Only unexpired stored cookies that match the request URL are sent.
     */
    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> =
        this.cookies.filter { it.expiresAt > System.currentTimeMillis() && it.matches(url) }

    @Synchronized
    fun clear() = this.cookies.clear()
}
