/*
 * Declares the Retrofit endpoint contract for certificates, filters, promocodes, services, deals,
 * group bookings, user balance and bonuses, appointments, reviews and referrals. Each method maps
 * one HTTP call to one response type. Relative paths resolve against the base URL of the Retrofit
 * instance that builds the proxy; apiLoadFile is the exception, because its @Url argument supplies
 * the address. Two calling styles coexist: methods returning Single or Observable send their
 * request when subscribed, while suspend methods returning Result are awaited inside a coroutine.
 * The interface holds no state between calls.
 */
package ru.garnetix.common.data.network

import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

import ru.garnetix.common.entity.retrofit.request.CompaniesRequest
import ru.garnetix.common.entity.retrofit.request.DealsRequest
import ru.garnetix.common.entity.retrofit.request.FilterRequest
import ru.garnetix.common.entity.retrofit.request.GetPromoCodeRequest
import ru.garnetix.common.entity.retrofit.response.ReferralCompanyListResponse
import ru.garnetix.common.entity.retrofit.response.ReferralDataResponse
import ru.garnetix.common.entity.retrofit.response.ReferralProgramResponse
import ru.garnetix.common.entity.retrofit.request.GroupConfirmRequest
import ru.garnetix.common.entity.retrofit.request.GroupServicesRequest
import ru.garnetix.common.entity.retrofit.request.HistoryVersionsRequest
import ru.garnetix.common.entity.retrofit.request.MultiReservationRequest
import ru.garnetix.common.entity.retrofit.request.OperationsRequest
import ru.garnetix.common.entity.retrofit.request.PlaceListRequest
import ru.garnetix.common.entity.retrofit.request.PointsRequest
import ru.garnetix.common.entity.retrofit.request.PromocodeRequest
import ru.garnetix.common.entity.retrofit.request.RemovePromocodeRequest
import ru.garnetix.common.entity.retrofit.request.ReservationEditRequest
import ru.garnetix.common.entity.retrofit.request.ReviewsListRequest
import ru.garnetix.common.entity.retrofit.request.SaveReviewRequest
import ru.garnetix.common.entity.retrofit.request.ServiceBookingsRequest
import ru.garnetix.common.entity.retrofit.request.UrlPaymentRequest
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.common.entity.retrofit.response.AppointmentsResponse
import ru.garnetix.common.entity.retrofit.response.BookingsResponse
import ru.garnetix.common.entity.retrofit.response.CertificateResultPaymentResponse
import ru.garnetix.common.entity.retrofit.response.CheckServicesResponse
import ru.garnetix.common.entity.retrofit.response.CityResponse
import ru.garnetix.common.entity.retrofit.response.CompaniesResponse
import ru.garnetix.common.entity.retrofit.response.ConfirmBookingResponse
import ru.garnetix.common.entity.retrofit.response.DealResponse
import ru.garnetix.common.entity.retrofit.response.DealsResponse
import ru.garnetix.common.entity.retrofit.response.ErrorResponse
import ru.garnetix.common.entity.retrofit.response.FileResponse
import ru.garnetix.common.entity.retrofit.response.FilterCategoryResponse
import ru.garnetix.common.entity.retrofit.response.GetCertificatePaymentResponse
import ru.garnetix.common.entity.retrofit.response.GetCertificateResponse
import ru.garnetix.common.entity.retrofit.response.GetCertificatesResponse
import ru.garnetix.common.entity.retrofit.response.GetCertificatesTemplatesResponse
import ru.garnetix.common.entity.retrofit.response.GroupServiceResponse
import ru.garnetix.common.entity.retrofit.response.GroupServicesResponse
import ru.garnetix.common.entity.retrofit.response.HistoryVersionsResponse
import ru.garnetix.common.entity.retrofit.response.LoginTypesResponse
import ru.garnetix.common.entity.retrofit.response.MobileCodeResponse
import ru.garnetix.common.entity.retrofit.response.OperationResponse
import ru.garnetix.common.entity.retrofit.response.PlaceListResponse
import ru.garnetix.common.entity.retrofit.response.PointsResponse
import ru.garnetix.common.entity.retrofit.response.PossibleValueFilterResponse
import ru.garnetix.common.entity.retrofit.response.PromocodeResponse
import ru.garnetix.common.entity.retrofit.response.ReservationResponse
import ru.garnetix.common.entity.retrofit.response.ReviewResponse
import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse
import ru.garnetix.common.entity.retrofit.response.ServicesResponse
import ru.garnetix.common.entity.retrofit.response.SuccessResponse
import ru.garnetix.common.entity.retrofit.response.UserBalanceResponse
import ru.garnetix.common.entity.retrofit.response.UserBonusesResponse
import ru.garnetix.common.entity.retrofit.response.UserDiscountResponse
import ru.garnetix.common.entity.retrofit.response.UserInfoResponse

interface GarnetixService {

    /*certificate*/
    @POST("certificate/catalog/")
    @FormUrlEncoded
    fun getCertificates(
        @Field("city_id") cityId: Int,
        @Field("app") app: String = "garnetix"
    ): Single<GetCertificatesResponse>

    @GET("certificate/template/")
    fun getCertificateTemplate(
        @Query("company") companyId: Int,
        @Query("template_id") templateId: Int
    ): Single<GetCertificateResponse>

    @GET("certificate/templates/")
    fun getCertificateTemplates(
        @Query("company") companyId: Int
    ): Single<GetCertificatesTemplatesResponse>

    /**
     * encoded = true makes Retrofit treat the map's keys and values as already percent-encoded and
     * append them as given, so a raw & or space in a value changes the query instead of being
     * escaped.
     */
    @GET("certificate/prepare/")
    fun getUrlPayment(@QueryMap(encoded = true) request: UrlPaymentRequest): Single<GetCertificatePaymentResponse>

    /**
     * Retrofit's Observable here emits the single response and then completes, so it behaves like
     * a one-shot call. The certificate id is a String, unlike the Int ids used by the other
     * certificate methods.
     */
    @GET("certificate/check/")
    fun getResultPaymentCertificate(
        @Query("certificate") certificateId: String
    ): Observable<CertificateResultPaymentResponse>

    @POST("filters/category")
    suspend fun apiLoadFilterCategory(@QueryMap request: FilterRequest?): Result<FilterCategoryResponse>

    @POST("filters/get")
    suspend fun apiLoadPossibleValuesFilter(@QueryMap request: FilterRequest?): Result<PossibleValueFilterResponse>

    /**
     * The map entries become form fields in the body. The result is PromocodeResponse, while
     * apiRemovePromocode below returns ErrorResponse even when it succeeds.
     */
    @FormUrlEncoded
    @POST("promocode/apply")
    suspend fun apiApplyPromocode(@FieldMap request: PromocodeRequest?): Result<PromocodeResponse>

    @FormUrlEncoded
    @POST("promocode/cancel")
    suspend fun apiRemovePromocode(@FieldMap request: RemovePromocodeRequest?): Result<ErrorResponse>

    /**
     * The company id fills {id}. discountId and workerId default to 0, and Kotlin defaults are
     * filled in at the call site, so a call that omits them still sends share=0&master=0 rather
     * than dropping the keys.
     */
    @GET("company/services/{id}/")
    fun apiLoadServices(
        @Path("id") id: Int,
        @Query("share") discountId: Int = 0,
        @Query("master") workerId: Int = 0
    ): Single<ServicesResponse>

    /**
     * The id is URL-encoded into a path segment. This path has no trailing slash, unlike most
     * here, and Retrofit keeps it exactly as written.
     */
    @GET("shares/view/{id}")
    fun apiLoadDeal(
        @Path("id") id: Int
    ): Single<DealResponse>

    @GET("shares/list/")
    fun apiLoadDeals(@QueryMap request: DealsRequest): Single<DealsResponse>

    @GET("app/changelog/")
    suspend fun getHistoryVersions(@QueryMap request: HistoryVersionsRequest?): Result<HistoryVersionsResponse>

    @GET("user/info/")
    fun loadUserInfo(): Single<UserInfoResponse>

    @Multipart
    @POST
    fun apiLoadFile(
        @Url url: String,
        @Part file: MultipartBody.Part
    ): Single<FileResponse>

    /**
     * Typed as Observable, but Retrofit emits one country-code response and then completes.
     */
    @GET("country/list/")
    fun loadMobileCodes(): Observable<MobileCodeResponse>

    /**
     * The group-booking place, service and booking lists take all their filters from a request map
     * that Retrofit expands into query parameters.
     */
    @GET("groupbooking/place_list/")
    fun getPlaceList(
        @QueryMap request: PlaceListRequest
    ): Single<PlaceListResponse>

    @GET("groupbooking/service_list/")
    fun getGroupServiceList(
        @QueryMap request: GroupServicesRequest
    ): Single<GroupServicesResponse>


    /**
     * Unlike the list calls, a single group service is addressed by two explicit query keys,
     * company and service.
     */
    @GET("groupbooking/service_item/")
    fun getGroupServiceItem(
        @Query("company") companyId: Int,
        @Query("service") serviceId: Int
    ): Single<GroupServiceResponse>

    @GET("groupbooking/booking_list/")
    fun getGroupBookingList(
        @QueryMap request: ServiceBookingsRequest
    ): Single<BookingsResponse>


    /**
     * One request mixes two encodings: the company travels in the query string, while the booking
     * details from the map become form fields in the body.
     */
    @FormUrlEncoded
    @POST("groupbooking/confirm/")
    fun confirmGroupBooking(
        @Query("company") companyId: Int,
        @FieldMap request: GroupConfirmRequest
    ): Single<ConfirmBookingResponse>

    /**
     * Reports that the app went to the background. doAppInForegroundApiCall reports the reverse;
     * both return ErrorResponse as their success type.
     */
    @GET("app/background/")
    fun doAppInBackgroundApiCall(): Single<ErrorResponse>

    @GET("app/active/")
    fun doAppInForegroundApiCall(): Single<ErrorResponse>

    /**
     * Cancellation is a GET that carries the booking id as a Long query parameter.
     */
    @GET("booking/remove/")
    fun apiCancelAppointment(@Query("id") id: Long): Single<ErrorResponse>

    /**
     * Hides one booking under booking/, whereas apiHideAllEntries uses the record/ prefix and
     * takes no id.
     */
    @GET("booking/hide")
    fun apiHideEntry(@Query("id") id: Long): Single<SuccessResponse>

    @GET("record/hide_all")
    fun apiHideAllEntries(): Single<SuccessResponse>

    /**
     * Pages appointments through limit and offset. For example, with limit=20, offset=40 and the
     * defaults left in place, the URL carries limit=20&offset=40&past=0&v=3, because past and v
     * are always sent.
     */
    @GET("user/bookings/")
    fun apiLoadAppointments(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("past") past: Int = 0,
        @Query("v") version: Int = 3
    ): Single<AppointmentsResponse>

    /**
     * The city id is substituted into the path, not sent as a query parameter.
     */
    @GET("city/change/{id}/")
    fun apiCityChange(@Path("id") cityId: Int): Single<CityResponse>

    /**
     * The point request map becomes form fields in a POST body. apiLoadCompaniesById uses the same
     * shape with a different request type.
     */
    @FormUrlEncoded
    @POST("catalog/map")
    fun apiLoadPoints(@FieldMap request: PointsRequest): Single<PointsResponse>

    @FormUrlEncoded
    @POST("catalog/by_id")
    fun apiLoadCompaniesById(@FieldMap request: CompaniesRequest): Single<CompaniesResponse>

    @GET("user/balance/")
    fun loadUserBalance(): Single<UserBalanceResponse>

    @GET("user/bonuses/")
    fun loadUserBonuses(): Single<UserBonusesResponse>

    @GET("user/discount/")
    fun loadUserDiscounts(): Single<UserDiscountResponse>

    /**
     * Balance and bonus histories share one request type and one response type and differ only in
     * path.
     */
    @GET("user/balance_operations/")
    fun loadBalance(@QueryMap request: OperationsRequest): Single<OperationResponse>

    @GET("user/bonus_operations/")
    fun loadBonuses(@QueryMap request: OperationsRequest): Single<OperationResponse>

    /**
     * All four parameters are nullable. Retrofit leaves a query key out when its value is null, so
     * a null source drops source= from the URL instead of sending an empty value.
     */
    @GET("auth/types/")
    suspend fun getLoginTypes(
        @Query("country") country: String?,
        @Query("source") source: String?,
        @Query("version") version: String?,
        @Query("app") app: String?
    ): Result<LoginTypesResponse>

    @GET("records/rules")
    fun apiGetRules(@Query("id") id: Long): Single<ReservationResponse>

    /**
     * The appointment id travels under the query key id, next to the company.
     */
    @GET("record/check_price/")
    suspend fun apiCheckPrices(@Query("id") appointmentId: Long, @Query("company") company: Int): Result<CheckServicesResponse>

    /**
     * The same request type is declared twice, once as form fields in the body and once as query
     * parameters. Whatever the caller passes to each argument is sent in that place.
     */
    @FormUrlEncoded
    @POST("record/reservation")
    fun apiReservationAppointment(
        @FieldMap pRequest: MultiReservationRequest,
        @QueryMap qRequest: MultiReservationRequest
    ): Single<ReservationResponse>

    /**
     * company and v go in the query, while the review map forms the body. v has no default here,
     * unlike the other v parameters, so every caller must pass it.
     */
    @FormUrlEncoded
    @POST("reviews/save")
    suspend fun apiSaveReviews(
        @Query("company") companyId: Int,
        @FieldMap request: SaveReviewRequest?,
        @Query("v") version: Int
    ): Result<ReviewResponse>

    /**
     * companyId defaults to 0, which is still sent as company=0.
     */
    @GET("reviews/check")
    suspend fun apiCheckReviews(@Query("company") companyId: Int = 0): Result<AddReviewsResponse>

    /**
     * A POST whose review-list parameters all go into the URL query, leaving the body empty.
     */
    @POST("reviews/list")
    suspend fun apiLoadReviews(@QueryMap request: ReviewsListRequest?): Result<ReviewsListResponse>

    /**
     * The record id is a Long sent under record_id, next to the Int company.
     */
    @GET("reviews/cancel")
    suspend fun apiCancelReview(
        @Query("company") companyId: Int,
        @Query("record_id") appointmentId: Long
    ): Result<SuccessResponse>

    /**
     * Like confirmGroupBooking, this sends the company in the query and the edit details as form
     * fields.
     */
    @FormUrlEncoded
    @POST("record/edit")
    fun apiReservationEdit(
        @Query("company") company: Int,
        @FieldMap request: ReservationEditRequest
    ): Single<ReservationResponse>

    /**
     * companyId fills the path segment and referralOfferId is always sent. masterId and serviceId
     * are nullable, so they are dropped from the query when null.
     */
    @GET("referral/{company_id}/code/")
    suspend fun getReferralData(
        @Path("company_id") companyId: Int,
        @Query("referralOfferId") referralOfferId: String,
        @Query("masterId") masterId: Int?,
        @Query("serviceId") serviceId: Int?
    ): Result<ReferralDataResponse>

    /**
     * Uses the same company-id path pattern as getReferralData but POSTs form fields, and it
     * parses the reply into the same ReferralDataResponse.
     */
    @FormUrlEncoded
    @POST("referral/{company_id}/promocode/")
    suspend fun getPromoCode(
        @Path("company_id") companyId: Int,
        @FieldMap request: GetPromoCodeRequest
    ): Result<ReferralDataResponse>

    /**
     * The referral program and offer list differ only in the last path segment after the company
     * id.
     */
    @GET("referral/{company_id}/program/")
    suspend fun getReferralProgram(@Path("company_id") companyId: Int): Result<ReferralProgramResponse>

    @GET("referral/{company_id}/offers/")
    suspend fun getReferralCompanyList(@Path("company_id") companyId: Int): Result<ReferralCompanyListResponse>
}
