package ru.garnetix.common.entity

import com.google.gson.annotations.SerializedName
import ru.garnetix.common.core.error.ApiError

/** Public class to create default response with error and generic data as object */
abstract class BaseObjectResponse<Data>(
        @SerializedName("error") open var error: ApiError,
        @SerializedName("data") open var data: Data
) {
    /**
     * Check api error
     */
    val isError: Boolean
        get() = error.isError
}
