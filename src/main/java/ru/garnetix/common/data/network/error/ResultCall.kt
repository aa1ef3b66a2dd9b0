/*
 * Wraps a Retrofit Call so that every outcome reaches the caller through onResponse as a
 * successful Response carrying a Kotlin Result, and onFailure of the outer callback is never
 * invoked. enqueue forwards to the delegate and sorts the reply into one of four cases: a 2xx body
 * with no error flag, a 2xx body whose isError flag is set, a non-2xx code, or a transport
 * failure. A reply with the RetrofitManager.COROUTINE_EXCEPTION code is rebuilt into an exception
 * instance by reflection. execute applies a simpler synchronous version of the same checks, and
 * the remaining Call methods pass straight through to the delegate.
 */
package ru.garnetix.common.data.network.error

import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import ru.garnetix.common.data.network.RetrofitManager
import ru.garnetix.common.entity.BaseArrayResponse
import ru.garnetix.common.entity.BaseObjectResponse

class ResultCall<T>(val delegate: Call<T>): Call<Result<T>> {

    override fun enqueue(callback: Callback<Result<T>>) {
        delegate.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if(response.isSuccessful) {
                    when {
                        // A null body matches neither of these `is` checks, so it falls through to
                        // the else branch.
                        response.body() is BaseArrayResponse<*> -> {
                            val r = (response.body() as BaseArrayResponse<*>)
                            // A 2xx reply can still be reported as a failure: the body's own
                            // isError flag wins, and the HttpException is built from the 2xx
                            // response.
                            if(r.isError) {
                                // обрабатываем как ошибку
                                callback.onResponse(this@ResultCall, Response.success(Result.failure(HttpException(response))
                                ))
                            } else {
                                // The delegate's status code is kept on the success path; the
                                // failure paths use Response.success(body), which reports code
                                // 200.
                                callback.onResponse(this@ResultCall, Response.success(
                                    response.code(), Result.success(response.body()!!)
                                ))
                            }
                        }
                        response.body() is BaseObjectResponse<*> -> {
                            val r = (response.body() as BaseObjectResponse<*>)
                            if(r.isError) {
                                // обрабатываем как ошибку
                                callback.onResponse(this@ResultCall, Response.success(Result.failure(HttpException(response))
                                ))
                            } else {
                                callback.onResponse(this@ResultCall, Response.success(
                                    response.code(), Result.success(response.body()!!)
                                ))
                            }
                        }
                        else -> {
                            // если не BaseArrayResponse или BaseObjectResponse
                            @Suppress("UNCHECKED_CAST")
                            callback.onResponse(this@ResultCall, Response.success(
                                response.code(), Result.success(response.body() as T)
                            ))
                        }

                    }

                } else {
                    // For this code the error body is expected to hold a fully qualified exception
                    // class name, and the HTTP reason phrase becomes the message.
                    if(response.code() == RetrofitManager.COROUTINE_EXCEPTION) {
                        try {
                            // the error body carries the class name of the exception to rebuild
                            val exceptionClass = response.errorBody()?.string()?.let {
                                // Passing false loads the class without running its static
                                // initializers.
                                Class.forName(it, false, ResultCall::class.java.classLoader)
                            }
                            // The class must extend Exception and have a public (String)
                            // constructor. A missing error body makes the !! throw, and that
                            // NullPointerException is delivered below as the failure.
                            val exception = exceptionClass!!.asSubclass(Exception::class.java)
                                .getConstructor(String::class.java).newInstance(response.message())
                            callback.onResponse(this@ResultCall, Response.success(Result.failure(
                                exception
                            )
                            ))
                        } catch (e: Exception) {
                            // Any reflection problem (class not found, wrong type, no matching
                            // constructor) is delivered as the failure cause in place of the
                            // rebuilt exception.
                            callback.onResponse(this@ResultCall, Response.success(Result.failure(
                                e
                            )
                            ))
                        }

                    } else {
                        callback.onResponse(this@ResultCall, Response.success(
                            Result.failure(
                                HttpException(
                                    response
                                )
                            )
                        ))
                    }
                }
            }

            // Network errors and cancellation also arrive as a Result failure, never through
            // callback.onFailure.
            override fun onFailure(call: Call<T>, t: Throwable) {
                callback.onResponse(this@ResultCall, Response.success(Result.failure(
                    t
                )
                ))
            }
        })
    }

    override fun isExecuted(): Boolean {
        return delegate.isExecuted
    }

    /**
     * Unlike enqueue, this path has no COROUTINE_EXCEPTION handling, and IOException from
     * delegate.execute propagates to the caller because nothing catches it.
     */
    override fun execute(): Response<Result<T>> {
        val response = delegate.execute()
        val body = response.body()
        // Only the two base response types carry an error flag; any other body counts as not an
        // error.
        val isError = (body is BaseArrayResponse<*> && body.isError) ||
                (body is BaseObjectResponse<*> && body.isError)
        @Suppress("UNCHECKED_CAST")
        return if (response.isSuccessful && !isError) {
            Response.success(response.code(), Result.success(body as T))
        } else {
            Response.success(Result.failure(HttpException(response)))
        }
    }

    override fun cancel() {
        delegate.cancel()
    }

    override fun isCanceled(): Boolean {
        return delegate.isCanceled
    }

    /**
     * The delegate is cloned and rewrapped, so a retry gets a fresh, unexecuted call.
     */
    override fun clone(): Call<Result<T>> {
        return ResultCall(delegate.clone())
    }

    override fun request(): Request {
        return delegate.request()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }
}
