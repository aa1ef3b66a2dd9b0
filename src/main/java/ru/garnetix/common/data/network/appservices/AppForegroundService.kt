/*
 * When the app comes to the foreground and the user is authenticated, sends a foreground request
 * if a token is present and always refreshes the session. A successful session response is stored
 * and its user data saved to the database. An HTTP error whose body carries the code
 * USER_NOT_AUTHORIZED logs the user out by deleting auth and clearing cookies.
 */
package ru.garnetix.common.data.network.appservices

import android.text.TextUtils
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic
import retrofit2.HttpException
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.network.CookieStorage
import ru.garnetix.common.entity.retrofit.response.ErrorResponse
import ru.garnetix.common.entity.retrofit.response.UserResponse

object AppForegroundService {

    @JvmStatic
    fun start() {
        if (RepositoryImpl.getInstance().isUserAuthenticated())
        {
            val token = RepositoryImpl.getInstance().token
            // The session call disposes this container once it finishes. The foreground call uses
            // its own container, so it is not cancelled then.
            val disposable = CompositeDisposable()
            val foregroundDisposable = CompositeDisposable()

            // The session request below still runs when the token is empty, as long as the user
            // counts as authenticated.
            if (!TextUtils.isEmpty(token)) {

                val single: Single<ErrorResponse> =
                        RepositoryImpl.getInstance().doAppInForegroundApiCall()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                // Both callbacks are empty, so the result and errors are ignored and
                // foregroundDisposable is never disposed here.
                foregroundDisposable.add(
                        single.subscribe(
                                { response ->

                                },
                                { throwable ->

                                })
                )
            }

            val single: Single<UserResponse> = RepositoryImpl.getInstance().apiGetSession()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            disposable.add(
                    single.subscribe(
                            { response ->
                                RepositoryImpl.getInstance().setUserResponse(response)
                                RepositoryImpl.getInstance().saveUserToDB(response.data)
                                disposable.dispose()
                            },
                            { throwable ->
                                run {

                                    // Non-HTTP failures, such as network errors, skip this check,
                                    // so they never clear the stored auth.
                                    if (throwable is HttpException) {
                                        // errorBody().string() consumes the body, so it can be
                                        // read only once; a null or malformed body ends in the
                                        // catch below and leaves auth as is.
                                        val jsonError: String? = throwable.response()?.errorBody()?.string()
                                        try {
                                            // A plain Gson() is used, not RetrofitManager.gson, so
                                            // fields map without the snake_case policy and without
                                            // the custom deserializers.
                                            val errorResponse = Gson().fromJson(jsonError, ErrorResponse::class.java)

                                            if (errorResponse.error.code == "USER_NOT_AUTHORIZED") {
                                                RepositoryImpl.getInstance().deleteAuth()
                                                CookieStorage.getInstance().clear()
                                            }


                                        } catch (e: Exception) {
                                            // Заглушка

                                        }
                                    }
                                    // Runs after every error path, including a swallowed parse
                                    // failure.
                                    disposable.dispose()
                                }
                            })
            )
        }
    }
}
