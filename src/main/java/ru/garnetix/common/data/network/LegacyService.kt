/*
 * Declares a second Retrofit endpoint contract, covering city search, favorites, company and
 * worker data, examples, reviews, appointment times and reservations, the catalog, the home
 * screen, the app version and badges. Each method maps to one HTTP call whose relative path
 * resolves against the Retrofit instance's base URL. Most methods return RxJava Single or
 * Observable, which send their request on subscription; a few are suspend methods returning Result
 * for coroutine callers. Several server paths are reached by more than one method, so editing one
 * method's path leaves its twin unchanged.
 */
package ru.garnetix.common.data.network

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

import ru.garnetix.common.entity.retrofit.request.CatalogRequest
import ru.garnetix.common.entity.retrofit.request.CitiesRequest
import ru.garnetix.common.entity.retrofit.request.ComplaintRequest
import ru.garnetix.common.entity.retrofit.request.DatesRequest
import ru.garnetix.common.entity.retrofit.request.ExamplesRequest
import ru.garnetix.common.entity.retrofit.request.FavoriteExampleRequest
import ru.garnetix.common.entity.retrofit.request.HomeRequest
import ru.garnetix.common.entity.retrofit.request.MoveAppointmentRequest
import ru.garnetix.common.entity.retrofit.request.MultiTimesRequest
import ru.garnetix.common.entity.retrofit.request.ReservationCancelRequest
import ru.garnetix.common.entity.retrofit.request.ReservationConfirmRequest
import ru.garnetix.common.entity.retrofit.request.ReviewsRequest
import ru.garnetix.common.entity.retrofit.request.SearchCityRequest
import ru.garnetix.common.entity.retrofit.request.ServiceDescriptionRequest
import ru.garnetix.common.entity.retrofit.request.ServiceInfoRequest
import ru.garnetix.common.entity.retrofit.request.ServiceTimeRequest
import ru.garnetix.common.entity.retrofit.request.SimpleDatesRequest
import ru.garnetix.common.entity.retrofit.request.VersionRequest
import ru.garnetix.common.entity.retrofit.response.AppointmentResponse
import ru.garnetix.common.entity.retrofit.response.BadgesResponse
import ru.garnetix.common.entity.retrofit.response.CatalogResponse
import ru.garnetix.common.entity.retrofit.response.CitiesResponse
import ru.garnetix.common.entity.retrofit.response.CompanyResponse
import ru.garnetix.common.entity.retrofit.response.CountResponse
import ru.garnetix.common.entity.retrofit.response.DatesResponse
import ru.garnetix.common.entity.retrofit.response.ErrorResponse
import ru.garnetix.common.entity.retrofit.response.ExamplesResponse
import ru.garnetix.common.entity.retrofit.response.FilterResponse
import ru.garnetix.common.entity.retrofit.response.HomeResponse
import ru.garnetix.common.entity.retrofit.response.ReviewsResponse
import ru.garnetix.common.entity.retrofit.response.ServiceDescriptionResponse
import ru.garnetix.common.entity.retrofit.response.ServiceInfoResponse
import ru.garnetix.common.entity.retrofit.response.ServiceTimeResponse
import ru.garnetix.common.entity.retrofit.response.SimpleDatesResponse
import ru.garnetix.common.entity.retrofit.response.SuccessResponse
import ru.garnetix.common.entity.retrofit.response.TimesResponse
import ru.garnetix.common.entity.retrofit.response.VersionResponse
import ru.garnetix.common.entity.retrofit.response.WorkerResponse
import ru.garnetix.common.entity.retrofit.response.WorkersResponse

interface LegacyService {

    /**
     * The service info map is sent as form fields in the body.
     */
    @FormUrlEncoded
    @POST("service/masters_on_services")
    fun apiLoadServiceInfo(@FieldMap serviceInfoRequest: ServiceInfoRequest): Single<ServiceInfoResponse>

    @GET("city/search")
    fun apiSearchCity(@QueryMap request: SearchCityRequest): Single<CitiesResponse>

    /**
     * The city and country are sent as plain strings in the query, and the reply is read as a
     * CountResponse.
     */
    @GET("city/check/")
    fun apiCheckCity(
        @Query("city") city: String,
        @Query("country") country: String
    ): Single<CountResponse>

    @GET("user/archive_clear")
    fun apiClearArchive(): Single<ErrorResponse>

    /**
     * Favorites are toggled by GET with the company in the query: unbind removes and bind adds.
     * apiFavoriteAdd and apiFavoriteRemove reach the same paths with a trailing slash, which is a
     * different URL string.
     */
    @GET("user/unbind")
    fun apiRemoveFromFavorites(@Query("company") id: Int): Single<ErrorResponse>

    @GET("user/bind")
    fun apiAddToFavorites(@Query("company") id: Int): Single<ErrorResponse>

    /**
     * The id fills the path, and every other parameter comes from the request map as query keys.
     */
    @GET("reviews/list/{id}")
    fun apiLoadReviews(
        @Path("id") id: Int,
        @QueryMap request: ReviewsRequest
    ): Single<ReviewsResponse>

    /**
     * One of the few coroutine calls here; it loads a company's workers, while apiLoadWorker
     * fetches a single worker through Rx.
     */
    @GET("company/{id}/masters/")
    suspend fun apiLoadWorkers(@Path("id") companyId: Int): Result<WorkersResponse>

    @GET("company/master/{id}")
    fun apiLoadWorker(@Path("id") workerId: Int): Single<WorkerResponse>

    /**
     * The v1 version prefix is part of this path string, so the version changes per method rather
     * than in the base URL; the company id is the only form field.
     */
    @FormUrlEncoded
    @POST("v1/company/info")
    suspend fun apiLoadCompany(@Field("company_id") companyId: Int): Result<CompanyResponse>

    @GET("user/bind/")
    fun apiFavoriteAdd(@Query("company") company: Int): Single<ErrorResponse>

    @FormUrlEncoded
    @POST("examples/favorite")
    fun apiFavoriteExample(@FieldMap request: FavoriteExampleRequest): Single<ErrorResponse>

    @FormUrlEncoded
    @POST("examples/list")
    fun apiLoadExamples(@FieldMap request: ExamplesRequest): Single<ExamplesResponse>

    @GET("user/unbind/")
    fun apiFavoriteRemove(@Query("company") company: Int): Single<ErrorResponse>

    /**
     * Moving an appointment is a GET that carries all its details as query parameters and returns
     * the updated appointment.
     */
    @GET("record/update/")
    fun apiMoveAppointment(@QueryMap request: MoveAppointmentRequest): Single<AppointmentResponse>

    @FormUrlEncoded
    @POST("record/multi_reservation_cancel")
    fun apiReservationCancel(@FieldMap request: ReservationCancelRequest): Single<ErrorResponse>

    /**
     * service_type defaults to "array" and is always sent unless a caller overrides it.
     */
    @GET("user/record/")
    fun apiLoadAppointment(
        @Query("id") id: Long,
        @Query("service_type") type: String = "array"
    ): Single<AppointmentResponse>

    /**
     * The v2 prefix sits in the path, and the catalog request map becomes the form body.
     */
    @FormUrlEncoded
    @POST("v2/company/list/")
    suspend fun apiLoadCatalog(@FieldMap request: CatalogRequest?): Result<CatalogResponse>

    @FormUrlEncoded
    @POST("v2/city/data")
    fun apiLoadFilters(@Field("city_id") cityId: Int): Single<FilterResponse>

    @FormUrlEncoded
    @POST("record/multi_reservation_confirm")
    fun apiReservationConfirm(@FieldMap request: ReservationConfirmRequest): Single<SuccessResponse>

    @GET("reviews/remove/{id}")
    suspend fun apiRemoveReview(@Path("id") id: Long): Result<ErrorResponse>

    @GET("v1/record/gettimeslist/")
    fun apiGetTimeList(@QueryMap request: ServiceTimeRequest): Single<ServiceTimeResponse>

    /**
     * Overloaded with the apiGetDates below, and Kotlin picks one by argument type: this one is a
     * suspend GET of record/getdays taking SimpleDatesRequest, the other an Rx POST taking
     * DatesRequest.
     */
    @GET("record/getdays")
    suspend fun apiGetDates(@QueryMap request: SimpleDatesRequest?): Result<SimpleDatesResponse>


    /**
     * Shares its path with the DatesRequest overload of apiGetDates. The two send different
     * request maps and parse the same endpoint's reply into TimesResponse and DatesResponse
     * respectively.
     */
    @FormUrlEncoded
    @POST("record/multi_gettimeslist/")
    fun apiGetTimes(@FieldMap request: MultiTimesRequest): Single<TimesResponse>

    /**
     * The version request map is sent entirely as query parameters.
     */
    @GET("office/beauty/version")
    fun apiLoadVersion(@QueryMap request: VersionRequest): Single<VersionResponse>

    @FormUrlEncoded
    @POST("city/list")
    fun apiLoadCities(@FieldMap request: CitiesRequest): Single<CitiesResponse>

    @FormUrlEncoded
    @POST("home/info")
    fun apiLoadHome(@FieldMap request: HomeRequest): Single<HomeResponse>

    @FormUrlEncoded
    @POST("record/multi_gettimeslist/")
    fun apiGetDates(@FieldMap request: DatesRequest?): Single<DatesResponse>

    /**
     * A complaint is sent as a GET, with its content carried in the query string.
     */
    @GET("company/complaint")
    suspend fun apiComplaint(@QueryMap request: ComplaintRequest?): Result<ErrorResponse>

    @FormUrlEncoded
    @POST("v1/service/info")
    fun apiLoadServiceDescription(
        @FieldMap request: ServiceDescriptionRequest
    ): Single<ServiceDescriptionResponse>

    /**
     * Both defaults are always sent: v=3 and app=garnetix.
     */
    @GET("office/beauty/badges/")
    fun apiGetBadges(@Query("v") v: Int = 3, @Query("app") app: String = "garnetix"): Observable<BadgesResponse>

    /**
     * The single form field controller names the badge to reset. The reply is typed as Any, so no
     * response model is bound and callers only see success or failure.
     */
    @FormUrlEncoded
    @POST("novelty/reset/")
    fun apiResetBadge(@Field("controller") controller: String): Observable<Any>
}
