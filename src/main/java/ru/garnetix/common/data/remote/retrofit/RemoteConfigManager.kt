/*
 * Builds one Gson, OkHttp client, Retrofit and RemoteService when the object is first accessed,
 * and its getters share those instances. The init block must create gson and okHttpClient before
 * Retrofit, because the builder takes both. Requests made through remoteService use the timeouts,
 * User-Agent interceptor and cookie jar set here.
 */
package ru.garnetix.common.data.remote.retrofit

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.security.GeneralSecurityException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.garnetix.common.data.Api
import ru.garnetix.common.data.network.CookieStorage
import ru.garnetix.common.data.network.error.ResultCallAdapterFactory
import ru.garnetix.common.data.network.interceptor.UserAgentInterceptor
import ru.garnetix.common.data.network.ssl.TrustedManagerFactory

object RemoteConfigManager {

    /**
     * Value in seconds, used for the connect and read timeouts only. A stalled server fails either
     * phase after about 4 seconds.
     */
    private const val TIME_OUT = 4
    private var gson: Gson
    private var okHttpClient: OkHttpClient
    private var retrofit: Retrofit
    private var remoteService: RemoteService

    init {
        gson = provideGson()
        okHttpClient = provideOkHttpClient()
        // Api.garnetix is only the base. RemoteService passes a full @Url, which replaces the base
        // when absolute.
        retrofit = Retrofit.Builder()
            .baseUrl(Api.garnetix)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build()

        // Retrofit asks call adapter factories in the order they were added, so
        // RxJava2CallAdapterFactory handles the Single return types of RemoteService first.
        remoteService = retrofit.create(RemoteService::class.java)
    }

    fun getRemoteService(): RemoteService {
        return remoteService
    }

    fun getGson(): Gson {
        return gson
    }

    fun getRetrofit(): Retrofit {
        return retrofit
    }

    private fun provideOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        with(builder) {
            connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            addInterceptor(UserAgentInterceptor())
        }
        // CookieStorage saves cookies from responses and supplies them for later requests from
        // this client.
        builder.cookieJar(CookieStorage)
        return builder.build()
    }

    private fun provideGson(): Gson {
        val gsonBuilder = GsonBuilder()
        with(gsonBuilder) {
            setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            // Fields that carry @SerializedName, as the entity classes do, use that name instead
            // of this policy.
            setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        }
        return gsonBuilder.create()
    }

    @Suppress("unused")
    private fun setupSSL(httpClientBuilder: OkHttpClient.Builder) {
        try {
            // Installs a TLS socket factory built from TrustedManagerFactory's trust managers on
            // the given builder. If a GeneralSecurityException occurs, it is printed and the
            // builder keeps its existing TLS setup.
            val trustManagers = TrustedManagerFactory.trustManagerFactoryForCertificates().trustManagers
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, trustManagers, null)

            val sslSocketFactory = sslContext.socketFactory
            // The first trust manager must be an X509TrustManager; otherwise the
            // ClassCastException is not caught here.
            httpClientBuilder.sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)
        } catch (e: GeneralSecurityException) {
            e.printStackTrace()
        }
    }
}
