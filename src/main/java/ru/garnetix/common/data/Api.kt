package ru.garnetix.common.data

import ru.garnetix.common.data.preferences.PreferencesImpl

/**
 * Base URLs of the backend. All of them are built from one host, which starts as the saved DNS and
 * is replaced by [updateDefault] once RemoteConfig has chosen a working one.
 */
object Api {

    /** "https" in production; a test or a local stand-in server may set "http". */
    var scheme = "https"

    /** The bare host (it may carry a port), e.g. "booking.example". */
    var default: String = PreferencesImpl.getInstance().getDns()
        private set

    private var fetched = false

    /** Web pages, e.g. `<main>owner/view/check/number/`. */
    val main: String get() = "$scheme://$default/"

    val garnetix: String get() = "${main}api/"

    val auth: String get() = "${main}auth/"

    val legacy: String get() = "${main}legacy/"

    val chat: String get() = "${main}chat/"

    /** Upload folder; ImageLoader appends "upload" to it, as it does to `user.fileServer`. */
    val file: String get() = "${main}files/"

    fun updateDefault(dns: String) {
        default = dns
        fetched = true
    }

    /** True once a host has been chosen at start-up (or by a push). */
    fun getFetched(): Boolean = fetched
}
