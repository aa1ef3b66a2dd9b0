/*
 * Declares the Retrofit endpoints served from the Api.legacy base URL: complaints, binding and
 * unbinding favorite companies, badges, the company catalog, city filters and badge resets. Each
 * call returns a cold RxJava stream that sends its request only when subscribed.
 */
package ru.garnetix.migration.data.network

import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import ru.garnetix.migration.entity.retrofit.request.CatalogRequest
import ru.garnetix.migration.entity.retrofit.response.BadgesResponse
import ru.garnetix.migration.entity.retrofit.response.CatalogResponse
import ru.garnetix.migration.entity.retrofit.response.ErrorResponse
import ru.garnetix.migration.entity.retrofit.response.FilterResponse

interface LegacyService {
    /**
     * text uses encoded = true, so Retrofit does not percent-encode it, and the caller must pass
     * it already encoded.
     */
    @GET("company/complaint")
    fun apiComplaint(
        @Query("text", encoded = true) text: String,
        @Query("review_id") reviewId: Int,
        @Query("app") app: String,
        @Query("type") type: String,
        @Query("company") companyID: Int
    ): Single<ErrorResponse>

    @GET("user/bind/")
    fun apiFavoriteAdd(@Query("company") company: Int): Single<ErrorResponse>

    @GET("user/unbind/")
    fun apiFavoriteRemove(@Query("company") company: Int): Single<ErrorResponse>

    /**
     * Calling with no arguments requests office/beauty/badges/?v=3&app=garnetix.
     */
    @GET("office/beauty/badges/")
    fun apiGetBadges(
        @Query("v") v: Int = 3,
        @Query("app") app: String = "garnetix"
    ): Observable<BadgesResponse>

    @FormUrlEncoded
    @POST("v2/company/list/")
    fun apiLoadCatalog(@FieldMap request: CatalogRequest): Single<CatalogResponse>

    @FormUrlEncoded
    @POST("v2/city/data")
    fun apiLoadFilters(@Field("city_id") cityId: Int): Single<FilterResponse>

    /**
     * Observable<Any> accepts whatever JSON comes back.
     */
    @FormUrlEncoded
    @POST("novelty/reset/")
    fun apiResetBadge(@Field("controller") controller: String): Observable<Any>

}
