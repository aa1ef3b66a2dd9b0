/*
 * Builds one shared networking stack when the object is created: a Gson with snake_case field
 * names and custom deserializers, one OkHttpClient, and four Retrofit instances for the
 * Api.garnetix, auth, legacy and chat base URLs, from which the service interfaces are made. The
 * init block runs provideGson before initClients because createRetrofit reads gson. initClients
 * sets okHttpClient before any createRetrofit call because that method dereferences it with !!.
 * All four Retrofit instances share one client, so they share interceptors, timeouts and the
 * CookieStorage cookie jar.
 */
package ru.garnetix.common.data.network

import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.garnetix.common.Garnetix
import ru.garnetix.common.data.Api
import ru.garnetix.common.data.network.deserializer.BooleanDeserializer
import ru.garnetix.common.data.network.deserializer.CompanyDeserializer
import ru.garnetix.common.data.network.deserializer.FilterDeserializer
import ru.garnetix.common.data.network.deserializer.ServerImageDeserializer
import ru.garnetix.common.data.network.deserializer.ServicesDeserializer
import ru.garnetix.common.data.network.deserializer.ServicesInfoDeserializer
import ru.garnetix.common.data.network.deserializer.UserDeserializer
import ru.garnetix.common.data.network.error.ResultCallAdapterFactory
import ru.garnetix.common.data.network.interceptor.AuthInterceptor
import ru.garnetix.common.data.network.interceptor.UserAgentInterceptor
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Filter
import ru.garnetix.common.entity.ServerImage
import ru.garnetix.common.entity.User
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.response.ServicesResponse

object RetrofitManager {

    @Volatile
    private var instance: RetrofitManager? = null

    /**
     * Seconds, applied to connect and read timeouts only, so the write timeout keeps the OkHttp
     * default.
     */
    private const val TIME_OUT = 30

    /**
     * These public nullable fields are declared above the init block, so their null initializers
     * run first and init then fills them; moving init above them would reset them to null.
     */
    var okHttpClient: OkHttpClient? = null
    var retrofit: Retrofit? = null
    var garnetixService: GarnetixService? = null
    var authService: AuthService? = null
    var legacyService: LegacyService? = null
    var chatService: ChatService? = null

    val gson: Gson

    const val COROUTINE_EXCEPTION = 499
    const val USER_NUMBER_NOT_FOUND = 22

    const val DEV = "DEV"
    const val LIVE = "LIVE"

    @JvmStatic
    fun getInstance(): RetrofitManager = instance ?: this


    init {
        gson = provideGson()
        initClients()
    }

    /**
     * OkHttp runs application interceptors in the order they are added, so AuthInterceptor sees
     * each request before UserAgentInterceptor, and Chucker, added last, records it after both.
     * Chucker is attached only if Garnetix.appContext is set when the client is built.
     */
    private fun provideOkHttpClient(): OkHttpClient {
        val okHttpClientBuilder = OkHttpClient.Builder()
        okHttpClientBuilder.connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        okHttpClientBuilder.readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        okHttpClientBuilder.addInterceptor(AuthInterceptor())
        okHttpClientBuilder.addInterceptor(UserAgentInterceptor())

        val context = Garnetix.appContext
        if (context != null) {
            okHttpClientBuilder.addInterceptor(ChuckerInterceptor(context))
        }
        okHttpClientBuilder.cookieJar(CookieStorage)
        return okHttpClientBuilder.build()
    }

    /**
     * Reads the Api base URLs and the app context again on each call and replaces the client and
     * every service; a service obtained earlier keeps using the old client.
     */
    fun initClients() {
        okHttpClient = provideOkHttpClient()
        retrofit = createRetrofit(Api.garnetix)

        val retrofitAuth = createRetrofit(Api.auth)
        val retrofitLegacy = createRetrofit(Api.legacy)
        val retrofitChat = createRetrofit(Api.chat)


        garnetixService = retrofit?.create(GarnetixService::class.java)
        authService = retrofitAuth.create(AuthService::class.java)
        legacyService = retrofitLegacy.create(LegacyService::class.java)
        chatService = retrofitChat.create(ChatService::class.java)
    }

    /**
     * Retrofit asks call adapter factories in the order they are added, so RxJava return types go
     * to RxJava2CallAdapterFactory and other types can fall through to ResultCallAdapterFactory.
     */
    fun createRetrofit(url: String): Retrofit {
        return Retrofit.Builder().baseUrl(url)
                .client(okHttpClient!!)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(ResultCallAdapterFactory())
                .build()
    }

    private fun provideGson(): Gson {
        // The quoted 'Z' is a literal, so no zone offset is parsed from it;
        // LOWER_CASE_WITH_UNDERSCORES maps a field named userName to the JSON key user_name.
        return GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(User::class.java, UserDeserializer())
                .registerTypeAdapter(Company::class.java, CompanyDeserializer())
                .registerTypeAdapter(Filter::class.java, FilterDeserializer())
                .registerTypeAdapter(Boolean::class.java, BooleanDeserializer())
                .registerTypeAdapter(ServicesResponse.Data::class.java, ServicesDeserializer())
                .registerTypeAdapter(Worker.ServicesInfo::class.java, ServicesInfoDeserializer())
                .registerTypeAdapter(ServerImage::class.java, ServerImageDeserializer())
                .create()
    }
}
