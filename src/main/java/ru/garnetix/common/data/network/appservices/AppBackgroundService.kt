/*
 * Sends one fire-and-forget app-in-background request, but only when the user is authenticated and
 * a non-empty token is stored.
 */
package ru.garnetix.common.data.network.appservices

import android.text.TextUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.retrofit.response.ErrorResponse

object AppBackgroundService {

    @JvmStatic
    fun start() {
        if (RepositoryImpl.getInstance().isUserAuthenticated()
                && !TextUtils.isEmpty(RepositoryImpl.getInstance().token)) {

            val disposable = CompositeDisposable()

            val single: Single<ErrorResponse> =
                    RepositoryImpl.getInstance().doAppInBackgroundApiCall()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())

            // Both callbacks only dispose this per-call container, so the response and any error
            // are dropped; the container is local and not kept, so nothing outside can cancel the
            // request.
            disposable.add(
                    single.subscribe(
                            { response -> disposable.dispose() },
                            { throwable -> disposable.dispose() })
            )
        }


    }

}
