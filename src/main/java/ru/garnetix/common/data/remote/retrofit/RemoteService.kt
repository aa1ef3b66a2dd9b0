/*
 * Both calls use GET with a full @Url. Gson maps the response body to the declared type, delivered
 * by a Single.
 */
package ru.garnetix.common.data.remote.retrofit

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url
import ru.garnetix.common.data.remote.entity.DNSConfig
import ru.garnetix.common.entity.retrofit.response.MobileCodeResponse

interface RemoteService {

    @GET
    fun testDns(
        @Url url: String
    ): Single<MobileCodeResponse>

    @GET
    fun getConfig(
        @Url url: String
    ): Single<DNSConfig>
}
