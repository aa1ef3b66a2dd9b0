package ru.garnetix.common.data.network.interceptor

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response
import ru.garnetix.common.Garnetix
import ru.garnetix.common.data.preferences.PreferencesImpl

/**
 * Names the app, its version and the device in every request's User-Agent.
 */
class UserAgentInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())

    companion object {

        // OkHttp accepts only printable ASCII in header values, so other characters are dropped.
        private val userAgent =
            "Garnetix/${Garnetix.appVersion} (Android ${Build.VERSION.RELEASE}; ${Garnetix.getModel()})"
                .filter { it in ' '..'~' }

        /** The Authorization value the WebViews send: the signed-in user's token, "" when signed out. */
        @JvmStatic
        fun getKey(): String {
            return PreferencesImpl.getInstance().getToken() ?: ""
        }
    }
}
