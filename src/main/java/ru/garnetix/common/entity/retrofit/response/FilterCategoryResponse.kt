/*
 * Describes filter categories that arrive as a bare list in the data field, each with optional
 * default values; Parcelize makes both types Parcelable so they can go into a Bundle.
 */
package ru.garnetix.common.entity.retrofit.response

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

class FilterCategoryResponse(error: ApiError, data: List<FilterCategory>) : BaseObjectResponse<List<FilterCategoryResponse.FilterCategory>>(error, data) {

    @Parcelize
    data class FilterCategory(

            @SerializedName("id")
            val id: Long? = null,

            @SerializedName("name")
            val name: String? = null,

            @SerializedName("type")
            val type: String? = null,

            @SerializedName("value")
            val value: String? = null,

            @SerializedName("default_values")
            val defaultValue: List<FilterValue>? = null
    ) : Parcelable

    @Parcelize
    data class FilterValue(

            @SerializedName("id")
            val id: String? = null,

            @SerializedName("value")
            val value: String? = null
    ) : Parcelable
}
