package ru.garnetix.common.data.network.error

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Lets a service declare `suspend fun ...: Result<T>`: Retrofit sees such a method as returning
 * `Call<Result<T>>`, and [ResultCall] turns failures and `{error: {is_error: true}}` bodies into
 * `Result.failure` instead of exceptions. Other return types are left to other factories.
 */
class ResultCallAdapterFactory : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val callType = getParameterUpperBound(0, returnType)
        if (getRawType(callType) != Result::class.java || callType !is ParameterizedType) return null
        val bodyType = getParameterUpperBound(0, callType)

        return object : CallAdapter<Any, Call<Result<Any>>> {
            override fun responseType(): Type = bodyType

            override fun adapt(call: Call<Any>): Call<Result<Any>> = ResultCall(call)
        }
    }
}

/**
 * A `suspend` service call that returns `Result<T>` reaches its caller boxed twice when the
 * response comes before the call suspends, as Retrofit then returns the boxed `Result` directly;
 * this takes the inner one.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Result<T>.flat(): Result<T> = (getOrNull() as? Result<T>) ?: this
