package ru.garnetix.common.entity

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError

/** Public class to create default response with error and generic data as array */
open class BaseArrayResponse<T>(
        @SerializedName("error") var error: ApiError,
        @SerializedName("data") var data: List<T>
) {
    /**
     * Check api error
     */
    val isError: Boolean
        get() = error.isError
}
