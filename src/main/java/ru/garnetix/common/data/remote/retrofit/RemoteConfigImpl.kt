/*
 * Exposes the RemoteService calls through getInstance and forwards each one to the Retrofit-built
 * service that RemoteConfigManager holds.
 */
package ru.garnetix.common.data.remote.retrofit

import io.reactivex.Single
import ru.garnetix.common.data.remote.entity.DNSConfig
import ru.garnetix.common.entity.retrofit.response.MobileCodeResponse

class RemoteConfigImpl private constructor(
    private var remoteService: RemoteService
) : RemoteService {

    companion object {

        @Volatile
        private var instance: RemoteConfigImpl? = null

        @JvmStatic
        fun getInstance(): RemoteConfigImpl = instance ?: RemoteConfigImpl(
            remoteService = RemoteConfigManager.getRemoteService()
        )
    }

    override fun testDns(url: String): Single<MobileCodeResponse> = remoteService.testDns(url)

    override fun getConfig(url: String): Single<DNSConfig> = remoteService.getConfig(url)

}
