/*
 * Registers the device push token with the auth backend by posting a parameter map to Api.auth
 * plus user/device/, only when a device token is stored. The result is ignored, and the per-call
 * container is disposed either way.
 */
package ru.garnetix.common.data.network.appservices

import android.text.TextUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic
import ru.garnetix.common.data.Api
import ru.garnetix.common.data.RepositoryImpl

object SendDeviceTokenService {

    /**
     * Built fresh on each read from the repository's current values; a null user token or uuid is
     * sent as an empty string, while device_token is passed through as is.
     */
    private val params: Map<String, String?>
        get() {
            val userToken = RepositoryImpl.getInstance().token
            val deviceToken = RepositoryImpl.getInstance().deviceToken
            val uuid = RepositoryImpl.getInstance().uuid

            val sUUID = if (uuid != null) uuid.toString() else ""
            val params = HashMap<String, String?>()
            params["user_token"] = userToken ?: ""
            params["source"] = "android"
            params["app"] = "garnetix"
            params["version"] = "174"
            params["device_token"] = deviceToken
            params["uuid"] = sUUID
            return params
        }

    @JvmStatic
    fun start() {
        // params reads the repository again, so the device token sent is the value at that moment,
        // not the one checked here.
        if (!TextUtils.isEmpty(RepositoryImpl.getInstance().deviceToken)) {
            val disposable = CompositeDisposable()
            val url = Api.auth + "user/device/"
            disposable.add(
                    RepositoryImpl.getInstance()
                            .doSendDeviceTokenApiCall(url, params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    { disposable.dispose() },
                                    { disposable.dispose() }
                            )
            )
        }
    }
}
