/*
 * Holds one phone country-code record that Gson fills from the JSON keys and that Android passes
 * between components as a Parcelable, plus two derived display values.
 */
package ru.garnetix.common.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class MobileCode(
    @SerializedName("id")
    var id: Int,
    @SerializedName("is_used")
    var isUsed: Int,
    @SerializedName("number_max")
    var limitMax: Int,
    @SerializedName("number_used")
    var limit: Int,
    @SerializedName("iso")
    var iso: String?,
    @SerializedName("value")
    var name: String?,
    @SerializedName("number_code")
    var clearCode: String,
    @SerializedName("number_mask")
    var mask: String,
    @SerializedName("currency")
    var currencyTag: String,
    @SerializedName("flag")
    var flag: String
) : Parcelable {

    fun getCode(): String {
        return "+$clearCode"
    }

    fun getTag(): String {
        // Returns iso when it is present and flag when iso is null, so the result is never null.
        return iso ?: flag
    }
}
