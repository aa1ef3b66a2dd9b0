package ru.garnetix.common.core.error

import com.google.gson.Gson
import java.io.IOException
import retrofit2.HttpException
import ru.garnetix.common.Garnetix
import ru.garnetix.common.R
import ru.garnetix.common.entity.BaseArrayResponse
import ru.garnetix.common.entity.BaseObjectResponse

/** Turns a failed call into the ApiError the screens show. */
class RestErrorFactory {

    fun createError(throwable: Throwable, isGlobal: Boolean): RestError {
        val error = when (throwable) {
            is HttpException -> fromHttp(throwable)
            is IOException -> ApiError(isError = true, code = NETWORK, text = Garnetix.getStr(R.string.error_no_connection))
            else -> ApiError(isError = true, code = UNKNOWN, text = throwable.message)
        }
        error.isGlobal = isGlobal
        return error
    }

    /** No host of the DNS list answered. */
    fun createDnsError(isGlobal: Boolean): RestError =
        ApiError(isError = true, code = DNS, text = Garnetix.getStr(R.string.error_no_connection), isGlobal = isGlobal)

    private fun fromHttp(exception: HttpException): ApiError {
        // A 200 answer whose body says error comes here from ResultCall; other codes carry the
        // envelope in the error body.
        val response = exception.response()
        val error = when (val body = response?.body()) {
            is BaseObjectResponse<*> -> body.error
            is BaseArrayResponse<*> -> body.error
            else -> runCatching { Gson().fromJson(response?.errorBody()?.string(), Envelope::class.java)?.error }.getOrNull()
        } ?: ApiError(isError = true, code = exception.code().toString(), text = exception.message())
        error.isError = true
        error.httpCode = exception.code()
        return error
    }

    private class Envelope(val error: ApiError?)

    companion object {
        const val NETWORK = "NETWORK"
        const val DNS = "DNS"
        const val UNKNOWN = "UNKNOWN"
    }
}
