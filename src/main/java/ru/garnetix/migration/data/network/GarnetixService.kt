/*
 * Declares the main Retrofit API: country codes, group bookings and services, company services and
 * info, gift certificates, app foreground and background pings, hiding entries, and lookups for
 * user balance, bonuses, discounts and login types. Several group-booking calls and the company
 * info call take a full @Url from the caller instead of a fixed path. Results come back as cold
 * RxJava Single or Observable streams, which send the request only on subscription and are parsed
 * by the shared Gson from RetrofitManager.
 */
package ru.garnetix.migration.data.network

import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url
import ru.garnetix.entity.CertificateResultPaymentResponse
import ru.garnetix.entity.CompanyInfoResponse
import ru.garnetix.entity.GetCertificatePaymentResponse
import ru.garnetix.entity.GetCertificateTemplateResponse
import ru.garnetix.entity.GetCertificatesResponse
import ru.garnetix.entity.GetCertificatesTemplatesResponse
import ru.garnetix.entity.OperationResponse
import ru.garnetix.entity.UserBalanceResponse
import ru.garnetix.entity.UserBonusesResponse
import ru.garnetix.entity.UserDiscountResponse
import ru.garnetix.migration.entity.retrofit.response.ErrorResponse
import ru.garnetix.migration.entity.retrofit.response.LoginTypesResponse
import ru.garnetix.migration.entity.retrofit.response.MobileCodeResponse
import ru.garnetix.migration.entity.retrofit.response.ServicesResponse
import ru.garnetix.migration.entity.retrofit.response.SuccessResponse
import ru.garnetix.migration.entity.retrofit.response.UserInfoResponse
import ru.garnetix.ui.groupService.model.BookingsResponse
import ru.garnetix.ui.groupService.model.ConfirmBookingResponse
import ru.garnetix.ui.groupService.model.GroupServiceResponse
import ru.garnetix.ui.groupService.model.GroupServicesResponse
import ru.garnetix.ui.groupService.model.PlaceListResponse

/**
 * Built from RetrofitManager.retrofit, so relative paths resolve against Api.garnetix.
 */
interface GarnetixService {

    @GET("country/list/")
    fun getMobileCodeApiCall(): Observable<MobileCodeResponse>

    @GET
    fun getPlaceList(@Url url: String): Single<PlaceListResponse>

    /**
     * Each map entry becomes one form field, and Retrofit's default string conversion turns the
     * Int values into text, so a map of "a" to 2 sends a=2.
     */
    @FormUrlEncoded
    @POST
    fun confirmGroupBooking(
        @Url url: String,
        @FieldMap bookings: Map<String, Int>
    ): Single<ConfirmBookingResponse>

    @GET
    fun getGroupBookingList(@Url url: String): Single<BookingsResponse>

    @GET
    fun getGroupServiceList(@Url url: String): Single<GroupServicesResponse>

    @GET("groupbooking/service_item/")
    fun getGroupServiceItem(
        @Query("company") companyId: Int,
        @Query("service") serviceId: Int
    ): Single<GroupServiceResponse>

    /**
     * The Kotlin defaults are real values, not omissions: apiLoadServices(5) requests
     * company/services/5/?share=0&master=0.
     */
    @GET("company/services/{id}/")
    fun apiLoadServices(
        @Path("id") id: Int,
        @Query("share") discountId: Int = 0,
        @Query("master") workerId: Int = 0
    ): Single<ServicesResponse>

    @GET("certificate/check/")
    fun getResultPaymentCertificate(@Query("certificate") certificateId: String): Observable<CertificateResultPaymentResponse>

    /**
     * encoded = true makes Retrofit add keys and values as given, without percent-encoding them,
     * so the caller must encode them first.
     */
    @GET("certificate/prepare/")
    fun getUrlPayment(@QueryMap(encoded = true) parameters: Map<String, String>): Single<GetCertificatePaymentResponse>

    /**
     * The app field always goes in the form body and defaults to "garnetix".
     */
    @FormUrlEncoded
    @POST("certificate/catalog/")
    fun getCertificates(@Field("city_id") cityId: Int, @Field("app") app: String = "garnetix"): Single<GetCertificatesResponse>

    @GET("certificate/templates/")
    fun getCertificateTemplates(@Query("company") companyId: Int): Single<GetCertificatesTemplatesResponse>

    @GET("certificate/template/")
    fun getCertificateTemplate(
        @Query("company") companyId: Int,
        @Query("template_id") templateId: Int
    ): Single<GetCertificateTemplateResponse>

    /**
     * These two GETs carry no parameters, and only the path tells the server whether the app moved
     * to the background or the foreground.
     */
    @GET("app/background/")
    fun doAppInBackgroundApiCall(): Single<ErrorResponse>

    @GET("app/active/")
    fun doAppInForegroundApiCall(): Single<ErrorResponse>

    /**
     * The entry id is a Long here, unlike the Int ids used elsewhere in this interface.
     */
    @GET("booking/hide")
    fun apiHideEntry(@Query("id") id: Long): Single<SuccessResponse>

    @GET("record/hide_all")
    fun apiHideAllEntries(): Single<SuccessResponse>

    /**
     * Each map entry becomes one query parameter, and Retrofit percent-encodes it because encoded
     * is left false.
     */
    @GET("user/balance_operations/")
    fun getBalanceOperationsApiCall(
        @QueryMap
        params: Map<String, String>
    ): Single<OperationResponse>

    @GET("user/bonus_operations/")
    fun getBonusOperationsApiCall(
        @QueryMap
        params: Map<String, String>
    ): Single<OperationResponse>

    @GET("user/balance/")
    fun getUserBalanceApiCall(): Single<UserBalanceResponse>

    @GET("user/bonuses/")
    fun getUserBonusesApiCall(): Single<UserBonusesResponse>

    @GET("user/discount/")
    fun getUserDiscountsApiCall(): Single<UserDiscountResponse>

    @GET("user/info/")
    fun getUserInfoApiCall(): Single<UserInfoResponse>

    /**
     * All four values are required strings and are sent as query parameters in the order declared.
     */
    @GET("auth/types/")
    fun getLoginTypes(
        @Query("country") country: String,
        @Query("source") source: String,
        @Query("version") version: String,
        @Query("app") app: String
    ): Single<LoginTypesResponse>

    /**
     * Posts company_id as a form field to a URL chosen by the caller.
     */
    @FormUrlEncoded
    @POST
    fun getCompanyInfoApiCall(
        @Url url: String,
        @Field("company_id") id: String
    ): Single<CompanyInfoResponse>


}
