package ru.garnetix.common.data.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import ru.garnetix.common.data.Api
import ru.garnetix.common.data.preferences.PreferencesImpl

/**
 * Adds the signed-in user's token as the "token" query parameter to requests for the backend host
 * the clients were built for (or its sub-hosts such as the file servers). Requests that already
 * carry a token, requests to other hosts and requests made while signed out pass unchanged.
 */
class AuthInterceptor : Interceptor {
    private val host = Api.default.substringBefore(':')

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token: String? = PreferencesImpl.getInstance().getToken()
        val ownHost = request.url.host == host || request.url.host.endsWith(".$host")
        if (token.isNullOrEmpty() || !ownHost || request.url.queryParameter("token") != null) {
            return chain.proceed(request)
        }
        val url = request.url.newBuilder().addQueryParameter("token", token).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
