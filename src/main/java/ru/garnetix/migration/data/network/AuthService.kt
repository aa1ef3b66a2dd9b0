/*
 * Declares the Retrofit endpoints for sign-in and account flows: phone, key and captcha checks,
 * registration, login, logout, recovery, activation, profile saving and social tokens.
 * RetrofitManager builds it on the Api.auth base URL with the shared client and Gson, so the
 * relative paths here resolve against that base. Each method returns a cold RxJava Single or
 * Completable, so no request is sent until a caller subscribes. Form-encoded POSTs pass their
 * request object through @FieldMap, which Retrofit accepts only for Map types, so each request
 * class is read as a map of field names to values.
 */
package ru.garnetix.migration.data.network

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
import ru.garnetix.migration.entity.retrofit.request.CheckKeyRequest
import ru.garnetix.migration.entity.retrofit.request.CheckPhoneRequest
import ru.garnetix.migration.entity.retrofit.request.LoginRequest
import ru.garnetix.migration.entity.retrofit.request.RecoveryRequest
import ru.garnetix.migration.entity.retrofit.request.RegistrationRequest
import ru.garnetix.migration.entity.retrofit.request.SaveUserRequest
import ru.garnetix.migration.entity.retrofit.response.CheckKeyResponse
import ru.garnetix.migration.entity.retrofit.response.CheckPhoneResponse
import ru.garnetix.migration.entity.retrofit.response.CheckRegistrationResponse
import ru.garnetix.migration.entity.retrofit.response.ErrorResponse
import ru.garnetix.migration.entity.retrofit.response.KeyResponse
import ru.garnetix.migration.entity.retrofit.response.UserResponse

interface AuthService {
    @FormUrlEncoded
    @POST
    fun doSendDeviceTokenApiCall(
        @Url url: String,
        @FieldMap request: Map<String, String>
    ): Completable

    @GET("social/{social_name}/")
    fun addSocialTokenApiCall(
        @Path("social_name") socialName: String,
        @Query("access_token") token: String,
        @Query("device") device: String
    ): Single<UserResponse>

    /**
     * The captcha text goes in the query string, while the phone check fields go in the form body.
     */
    @FormUrlEncoded
    @POST
    fun apiCheckCaptcha(
        @Url url: String,
        @Query("captcha") text: String,
        @FieldMap request: CheckPhoneRequest
    ): Single<ErrorResponse>

    @FormUrlEncoded
    @POST("check/key/")
    fun apiCheckKey(
        @FieldMap
        request: CheckKeyRequest
    ): Single<CheckKeyResponse>

    @FormUrlEncoded
    @POST("check/mobile_id/")
    fun apiCheckMobileId(
        @Field("number") phone: String,
        @Field("type") type: String
    ): Single<KeyResponse>

    @FormUrlEncoded
    @POST("check/number/")
    fun apiCheckPhone(@FieldMap request: CheckPhoneRequest): Single<CheckPhoneResponse>


    @FormUrlEncoded
    @POST("check/registration/")
    fun apiCheckRegistration(
        @Field("number") number: String
    ): Single<CheckRegistrationResponse>

    @GET("user/deactivation")
    fun apiDeactivation(): Single<ErrorResponse>

    @GET("user/session/")
    fun apiGetSession(): Single<UserResponse>

    @FormUrlEncoded
    @POST("user/login/")
    fun apiLogin(@FieldMap request: LoginRequest): Single<UserResponse>

    /**
     * Single<Any> lets Gson parse any JSON body without a fixed response type.
     */
    @FormUrlEncoded
    @POST("user/logout")
    fun apiLogout(@Field("token") token: String): Single<Any>

    @FormUrlEncoded
    @POST("user/recovery/")
    fun apiRecovery(
        @FieldMap request: RecoveryRequest): Single<UserResponse>

    @FormUrlEncoded
    @POST("user/create/")
    fun apiRegistration(
        @FieldMap request: RegistrationRequest
    ): Single<UserResponse>

    /**
     * Sends the number, key token and code as three separate form fields rather than as a request
     * object.
     */
    @FormUrlEncoded
    @POST("social/activation/")
    fun apiUserActivation(
        @Field("number") phoneNumber: String,
        @Field("key_token") key: String,
        @Field("code") code: String): Single<UserResponse>

    @FormUrlEncoded
    @POST("user/save/")
    fun apiUserSave(@FieldMap request: SaveUserRequest): Single<UserResponse>
}
