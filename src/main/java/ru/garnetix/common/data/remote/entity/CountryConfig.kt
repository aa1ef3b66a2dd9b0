/*
 * Holds one country's DNS settings, read by Gson from the JSON keys named in @SerializedName and
 * passed between Android components as a Parcel. writeToParcel and createFromParcel must stay in
 * step: country, default DNS, an entry count, then each Dns entry in order.
 */
package ru.garnetix.common.data.remote.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CountryConfig(

    @SerializedName("country")
    val country: String,

    @SerializedName("default_dns")
    val defaultDns: String,

    @SerializedName("list")
    val list: List<Dns>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(country)
            writeString(defaultDns)
            // The count goes first so createFromParcel knows how many Dns entries follow; an empty
            // list writes 0 and no entries.
            writeInt(list.size)
            list.forEach { it.writeToParcel(this, flags) }
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CountryConfig> {
        override fun createFromParcel(parcel: Parcel): CountryConfig {
            with(parcel) {
                // Reads back in the order written; a null string reaching either readString()!!
                // throws NullPointerException.
                return CountryConfig(
                    country = readString()!!,
                    defaultDns = readString()!!,
                    list = with(arrayListOf<Dns>()) {
                        repeat(readInt()) {
                            add(Dns.createFromParcel(parcel))
                        }
                        this
                    }
                )
            }
        }

        override fun newArray(size: Int): Array<CountryConfig?> {
            return arrayOfNulls(size)
        }
    }
}
