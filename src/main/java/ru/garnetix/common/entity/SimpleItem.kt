/*
 * Holds an id and a display value that Gson reads from a name, title or value key.
 */
package ru.garnetix.common.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class SimpleItem(
    @SerializedName("id") var id: String,
    @SerializedName(value = "name", alternate = ["title", "value"]) var value: String? = null
) : Parcelable {
    /**
     * "Omsk (54)" gives "Omsk"; a null value yields the text "null".
     */
    val cityName: String
        get() = value?.substringBefore('(')?.trim().toString()

    override fun describeContents(): Int = 0
}
