package ru.garnetix

import ru.garnetix.common.data.Api
import ru.garnetix.common.data.network.RetrofitManager
import ru.garnetix.stubserver.StubServer

/** One server stand-in for the whole test run, and the setting that points the app at it. */
object StandIn {
    val server: StubServer by lazy { StubServer.start(0) }

    val host: String get() = "127.0.0.1:${server.port()}"

    fun pointAppAtIt() {
        Api.scheme = "http"
        Api.updateDefault(host)
        RetrofitManager.initClients()
    }
}
