/*
 * Builds one OkHttpClient and one Gson and shares them across four Retrofit instances aimed at the
 * garnetix, chat, legacy and auth base URLs, with a ready service interface for each. Everything
 * is created in the object's initializer, which the JVM runs once, on first access, with property
 * initializers executed top to bottom. Because of that order, the client and Gson are declared
 * before the Retrofit instances that read them. Every service shares the same timeouts,
 * interceptors and cookie storage.
 */
package ru.garnetix.migration.data.network

import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.garnetix.Garnetix
import ru.garnetix.migration.data.Api
import ru.garnetix.migration.data.network.deserializer.CompanyDeserializer
import ru.garnetix.migration.data.network.deserializer.FilterDeserializer
import ru.garnetix.migration.data.network.deserializer.ServicesDeserializer
import ru.garnetix.migration.data.network.deserializer.UserDeserializer
import ru.garnetix.migration.data.network.interceptor.AuthInterceptor
import ru.garnetix.migration.data.network.interceptor.UserAgentInterceptor
import ru.garnetix.migration.entity.Company
import ru.garnetix.migration.entity.Filter
import ru.garnetix.migration.entity.User
import ru.garnetix.migration.entity.retrofit.response.ServicesResponse

object RetrofitManager {

    const val DIALOG_NOT_FOUND = 777
    const val SMS_LIMIT = 888

    private const val CODE = "code"
    private const val DATA = "data"
    const val DEV = "DEV"
    private const val ERROR = "error"
    private const val ERROR_FROM_API = "Error from api"
    const val LIVE = "LIVE"
    private const val MESSAGE = "message"
    /**
     * In seconds, applied to both the connect timeout and the read timeout.
     */
    private const val TIME_OUT = 30
    private const val UNEXPECTED_ERROR = "unexpected api error"
    const val USER_NUMBER_NOT_FOUND = 22

    @Volatile
    private var instance: RetrofitManager? = null
    /**
     * Must stay above the Retrofit properties, because initializers run in declaration order and
     * moving it lower would hand them a null client during initialization.
     */
    val okHttpClient: OkHttpClient = provideOkHttpClient()

    val gson: Gson = provideGson()

    /**
     * Kept as a property so GarnetixService is created from it, while the other services each
     * build their own Retrofit with the same client and Gson.
     */
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(Api.garnetix)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    val chatService: ChatService = Retrofit.Builder()
        .baseUrl(Api.chat)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ChatService::class.java)

    val legacyService: LegacyService = Retrofit.Builder()
        .baseUrl(Api.legacy)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(LegacyService::class.java)

    val garnetixService: GarnetixService = retrofit.create(GarnetixService::class.java)

    val authService: AuthService = Retrofit.Builder()
        .baseUrl(Api.auth)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(AuthService::class.java)

    @JvmStatic
    fun getInstance(): RetrofitManager {
        return instance ?: RetrofitManager
    }

    /**
     * Field names map from camelCase to snake_case, so userName reads user_name, while the four
     * registered deserializers take over parsing for their types. Dates must match the pattern,
     * with T and Z as literal characters and exactly three fractional-second digits.
     */
    private fun provideGson(): Gson {
        return GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(User::class.java, UserDeserializer())
            .registerTypeAdapter(Company::class.java, CompanyDeserializer())
            .registerTypeAdapter(Filter::class.java, FilterDeserializer())
            .registerTypeAdapter(ServicesResponse.Data::class.java, ServicesDeserializer())
            .create()
    }

    private fun provideOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        // Application interceptors run in the order added, so Chucker, added last, records
        // requests after the auth and user-agent interceptors have changed them.
        builder.addInterceptor(AuthInterceptor())
        builder.addInterceptor(UserAgentInterceptor())
        // Garnetix.appContext must already be set when this object is first touched, because the
        // client is built during object initialization.
        builder.addInterceptor(ChuckerInterceptor(Garnetix.appContext))
        builder.cookieJar(CookieStorage)

        return builder.build()
    }
}
