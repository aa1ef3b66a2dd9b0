/*
 * Declares the chat endpoints as a Retrofit interface. Reads go out as GET with query parameters,
 * while the create, read, favorite and message calls go out as form-encoded POST bodies. Request
 * objects passed with @QueryMap or @FieldMap become one parameter per map entry, so those request
 * types must be maps. The badge call returns an Observable and every other call a Single.
 */
package ru.garnetix.common.data.network

import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import ru.garnetix.common.entity.retrofit.request.DialogCreateRequest
import ru.garnetix.common.entity.retrofit.request.DialogRequest
import ru.garnetix.common.entity.retrofit.request.DialogsRequest
import ru.garnetix.common.entity.retrofit.request.MessagesRequest
import ru.garnetix.common.entity.retrofit.request.ReadMessagesRequest
import ru.garnetix.common.entity.retrofit.request.SendMessageRequest
import ru.garnetix.common.entity.retrofit.response.DialogCreateResponse
import ru.garnetix.common.entity.retrofit.response.DialogNotifyResponse
import ru.garnetix.common.entity.retrofit.response.DialogsResponse
import ru.garnetix.common.entity.retrofit.response.ErrorResponse
import ru.garnetix.common.entity.retrofit.response.FavoriteResponse
import ru.garnetix.common.entity.retrofit.response.MessageResponse
import ru.garnetix.common.entity.retrofit.response.MessagesBadgeResponse
import ru.garnetix.common.entity.retrofit.response.MessagesResponse
import ru.garnetix.common.entity.retrofit.response.ReadersResponse

/**
 * Chat with a company, relative to Api.chat. The user token is added by AuthInterceptor where the
 * request map does not carry it.
 */
interface ChatService {

    /** Unread counts: the total and one per dialog. */
    @GET("dialog/badge/")
    fun apiLoadChatBadge(@Query("app") app: String): Observable<MessagesBadgeResponse>

    /**
     * Paging and filters come only from the DialogsRequest map; this method has no separate
     * version parameter.
     */
    @GET("dialog/list/")
    fun apiLoadDialogs(@QueryMap dialogsRequest: DialogsRequest): Single<DialogsResponse>

    @GET("dialog/get/")
    fun apiLoadDialog(@QueryMap request: DialogRequest): Single<DialogCreateResponse>

    @FormUrlEncoded
    @POST("dialog/create/")
    fun apiDialogCreate(@FieldMap request: DialogCreateRequest): Single<DialogCreateResponse>

    /**
     * dialog and company are both Int query values, so a swapped call still compiles.
     */
    @GET("dialog/exit/")
    fun apiExitDialog(
        @Query("dialog") dialog: Int,
        @Query("company") company: Int
    ): Single<ErrorResponse>

    @FormUrlEncoded
    @POST("dialog/read/")
    fun apiReadMessages(@FieldMap request: ReadMessagesRequest): Single<ErrorResponse>

    @FormUrlEncoded
    @POST("dialog/favorite/")
    fun apiFavorite(@Field("dialog") id: Int): Single<FavoriteResponse>

    @GET("dialog/notify/")
    fun apiSetupDialogNotification(@Query("dialog") dialog: Int): Single<DialogNotifyResponse>

    @GET("dialog/writing/")
    fun apiChatWriting(@Query("dialog") dialog: Int): Single<ErrorResponse>

    @FormUrlEncoded
    @POST("dialog/message/")
    fun apiSendMessage(@FieldMap request: SendMessageRequest): Single<MessageResponse>

    @GET("message/get/")
    fun apiGetMessage(@Query("id") id: Int): Single<MessageResponse>

    @GET("dialog/messages/")
    fun apiLoadMessages(@QueryMap request: MessagesRequest): Single<MessagesResponse>

    /**
     * Reader lookups take a Long id, while message get and remove take an Int.
     */
    @GET("message/readers/")
    fun apiGetReaders(@Query("id") id: Long): Single<ReadersResponse>

    /**
     * v goes as a query value beside the message id; the other message calls send only the id.
     */
    @GET("message/remove/")
    fun apiRemoveMessage(@Query("id") id: Int, @Query("v") v: Int): Single<MessageResponse>
}
