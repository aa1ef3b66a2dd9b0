/*
 * An OkHttp interceptor that rewrites only requests whose host contains mc.yandex.ru, adding
 * charset=utf-8 and a browser-info query parameter; every other request passes through unchanged.
 */
package ru.garnetix.common.data.icookie.entity

import okhttp3.Interceptor
import okhttp3.Response
import kotlin.random.Random

class MetricaInterceptor : Interceptor {
    /**
     * Joins Unix seconds and a random int in [0, 1073741824) as decimal text, so 1000 and 42 give
     * "100042".
     */
    fun createYmUid(): String {
        return "" + System.currentTimeMillis() / 1000 + Random.nextInt(0, 1073741824)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        // The et and st fields share this second, and rn is drawn apart from the random part
        // inside uid.
        val unixTime = System.currentTimeMillis() / 1000
        val rnd = Random.nextInt(0, 1073741824)
        val uid = createYmUid()
        val browserInfo =
            "et:$unixTime:st:$unixTime:rn:$rnd:u:$uid:t:"

        return if (url.host.contains("mc.yandex.ru", false)) {
            val newURL = url.newBuilder()
            newURL.addQueryParameter("charset", "utf-8")
            newURL.addQueryParameter("browser-info", browserInfo)
            val newRequest = request
                .newBuilder()
                .url(newURL.build())
                .build()
            return chain.proceed(newRequest)
        } else chain.proceed(request)
    }
}
