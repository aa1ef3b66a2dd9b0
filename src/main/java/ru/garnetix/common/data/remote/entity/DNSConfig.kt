/*
 * Top-level DNS settings: a version, inbound and outbound defaults, per-country server lists and
 * config file URLs. createDnsList builds an ordered, duplicate-free list of servers to try, and
 * createFilesList picks config URLs not yet tried. Nested lists are parceled as a count followed
 * by each element, so the reading order in CREATOR must match writeToParcel.
 */
package ru.garnetix.common.data.remote.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.preferences.PreferencesImpl

class DNSConfig(

    @SerializedName("version")
    val version: Int,

    @SerializedName("default_in")
    val defaultIn: String,

    @SerializedName("default_out")
    val defaultOut: String,

    @SerializedName("dns_configs")
    val dnsConfigs: List<CountryConfig>,

    @SerializedName("global_configs")
    var globalConfigs: List<GlobalConfig>,

    ) : Parcelable {

    /**
     * Servers are added in this order: preference value(s) from PreferencesImpl, defaultIn, the
     * servers of the country matching the checked country code, then defaultOut. The LinkedHashSet
     * keeps the first position of each address and drops repeats, so if defaultOut equals
     * defaultIn it appears only once, in second place.
     */
    fun createDnsList(): ArrayList<String> {
        val set = linkedSetOf<String>()
        set += PreferencesImpl.getInstance().getDns()
        set += defaultIn
        // The country code is lowercased before comparing, so "RU" matches a config with country
        // "ru". If no country matches, find gives null and no country servers are added. Those
        // servers keep their list order.
        dnsConfigs.find { it.country == RepositoryImpl.getInstance().getCheckedCountryCode().lowercase() }
            ?.list
            ?.let { list ->
                set += list.map { it.dns }
            }
        set += defaultOut

        return arrayListOf<String>()
            .apply { addAll(set)
        }
    }

    /**
     * Keeps globalConfigs order and skips URLs already in alreadyCheckedFiles. For example, urls
     * [a, b, c] with checked [b] give [a, c].
     */
    fun createFilesList(alreadyCheckedFiles: ArrayList<String>): ArrayList<String> {
        val list = arrayListOf<String>()
        globalConfigs.forEach { globalConfig ->
            if (!alreadyCheckedFiles.contains(globalConfig.url)) list.add(globalConfig.url)
        }
        return list
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(version)
            writeString(defaultIn)
            writeString(defaultOut)
            // Each list is written as its size followed by its elements, matching the
            // repeat(readInt()) loops in createFromParcel.
            writeInt(dnsConfigs.size)
            dnsConfigs.forEach { it.writeToParcel(this, flags) }
            writeInt(globalConfigs.size)
            globalConfigs.forEach { it.writeToParcel(this, flags) }
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DNSConfig> {
        override fun createFromParcel(parcel: Parcel): DNSConfig {
            with(parcel) {
                return DNSConfig(
                    version = readInt(),
                    defaultIn = readString()!!,
                    defaultOut = readString()!!,
                    dnsConfigs = with(arrayListOf<CountryConfig>()) {
                        repeat(readInt()) {
                            add(CountryConfig.createFromParcel(parcel))
                        }
                        this
                    },
                    globalConfigs = with(arrayListOf<GlobalConfig>()) {
                        repeat(readInt()) {
                            add(GlobalConfig.createFromParcel(parcel))
                        }
                        this
                    },
                )
            }
        }

        override fun newArray(size: Int): Array<DNSConfig?> {
            return arrayOfNulls(size)
        }
    }
}
