/*
 * Declares the Retrofit endpoints for phone checks, login, registration, recovery, social and
 * Telegram sign-in, sessions and device tokens, resolved against the builder's base URL. The Rx
 * methods run when subscribed, and the suspend methods run inside a coroutine and return a Result.
 */
package ru.garnetix.common.data.network

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import ru.garnetix.common.entity.retrofit.request.CheckKeyRequest
import ru.garnetix.common.entity.retrofit.request.CheckPhoneRequest
import ru.garnetix.common.entity.retrofit.request.LoginRequest
import ru.garnetix.common.entity.retrofit.request.RecoveryRequest
import ru.garnetix.common.entity.retrofit.request.RegistrationRequest
import ru.garnetix.common.entity.retrofit.request.SaveUserRequest
import ru.garnetix.common.entity.retrofit.response.CheckKeyResponse
import ru.garnetix.common.entity.retrofit.response.CheckPhoneResponse
import ru.garnetix.common.entity.retrofit.response.CheckRegistrationResponse
import ru.garnetix.common.entity.retrofit.response.ErrorResponse
import ru.garnetix.common.entity.retrofit.response.KeyResponse
import ru.garnetix.common.entity.retrofit.response.TgUserResponse
import ru.garnetix.common.entity.retrofit.response.UserResponse

interface AuthService {

    /**
     * Retrofit leaves a null field out of the form body, so a null phone or type sends the request
     * without that field.
     */
    @FormUrlEncoded
    @POST("check/mobile_id/")
    fun apiCheckMobileId(
        @Field("number") phone: String?,
        @Field("type") type: String?
    ): Single<KeyResponse>

    /**
     * Retrofit expands the request object into one form field per map entry and throws on a null
     * key or value.
     */
    @FormUrlEncoded
    @POST("user/login/")
    fun apiLogin(@FieldMap request: LoginRequest): Single<UserResponse>

    @FormUrlEncoded
    @POST("user/save/")
    fun apiUserSave(@FieldMap request: SaveUserRequest): Single<UserResponse>

    @FormUrlEncoded
    @POST("social/activation/")
    fun apiUserActivation(
        @Field("number") phoneNumber: String?,
        @Field("key_token") key: String?,
        @Field("code") code: String?
    ): Single<UserResponse>

    @FormUrlEncoded
    @POST("user/create/")
    fun apiRegistration(@FieldMap request: RegistrationRequest): Single<UserResponse>

    @FormUrlEncoded
    @POST("check/registration/")
    fun apiCheckRegistration(@Field("number") number: String?): Single<CheckRegistrationResponse>

    @FormUrlEncoded
    @POST("user/recovery/")
    fun apiRecovery(@FieldMap request: RecoveryRequest): Single<UserResponse>

    @FormUrlEncoded
    @POST("check/number/")
    fun apiCheckPhone(@FieldMap request: CheckPhoneRequest): Single<CheckPhoneResponse>

    /**
     * The caller supplies the full URL, which replaces the base path. The captcha text travels as
     * a query parameter and the phone data as form fields, and the reply is read as ErrorResponse.
     */
    @FormUrlEncoded
    @POST
    fun apiCheckCaptcha(
        @Url url: String?,
        @Query("captcha") text: String?,
        @FieldMap request: CheckPhoneRequest
    ): Single<ErrorResponse>

    @FormUrlEncoded
    @POST("check/key/")
    fun apiCheckKey(@FieldMap request: CheckKeyRequest): Single<CheckKeyResponse>

    @FormUrlEncoded
    @POST("user/logout")
    fun apiLogout(@Field("token") token: String): Single<Any>

    /**
     * Posts to a URL that the caller supplies; Completable signals only success or failure and
     * discards the body. Retrofit rejects null values in a field map, so null entries must be
     * removed before the call.
     */
    @FormUrlEncoded
    @POST
    fun doSendDeviceTokenApiCall(
        @Url url: String,
        @FieldMap request: Map<String, String?>
    ): Completable

    /**
     * Same endpoint as apiGetSession, but this call passes the token as a query parameter; a null
     * token leaves the parameter out.
     */
    @GET("user/session/")
    suspend fun apiCheckToken(@Query("token") token: String?): Result<UserResponse>

    /**
     * Defaults app to db and platform to android. A call with only the first three arguments
     * resolves to the overload below, because Kotlin prefers the candidate that needs no default
     * values.
     */
    @GET("social/{social_name}/")
    suspend fun addSocialTokenApiCall(
        @Path("social_name") socialName: String?,
        @Query("access_token") token: String?,
        @Query("device") device: String?,
        @Query("uuid") uuid: String?,
        @Query("app") app: String? = "db",
        @Query("platform") platform: String? = "android"
    ): Result<UserResponse>

    @GET("social/{social_name}/")
    suspend fun addSocialTokenApiCall(
        @Path("social_name") socialName: String?,
        @Query("access_token") token: String?,
        @Query("device") device: String?,
    ): Result<UserResponse>

    @GET("user/session/")
    fun apiGetSession(): Single<UserResponse>

    @GET("user/deactivate")
    fun apiDeactivation(): Single<ErrorResponse>

    /**
     * All four parameters are non-null, so each is always sent, with version as an integer query
     * value.
     */
    @GET("telegram/auth/")
    suspend fun authTg(
        @Query("session_id") sessionId: String,
        @Query("app") app: String,
        @Query("platform") platform: String,
        @Query("version") version: Int
    ): Result<UserResponse>

    @GET("telegram/user/")
    suspend fun getTgUser(@Query("session_id") sessionId: String): Result<TgUserResponse>
}
