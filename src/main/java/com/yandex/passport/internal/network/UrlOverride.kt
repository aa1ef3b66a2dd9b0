/*
 * Keeps address overrides keyed by URL type and id, resolves one into a validated URL, and writes
 * them into a Parcel.
 */
package com.yandex.passport.internal.network

import android.os.Parcel
import android.os.Parcelable

import com.yandex.passport.api.PassportUrlType
import com.yandex.passport.api.PassportUrlTypeId
import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.entities.UrlOverrideCreator

class UrlOverride(
    val urlMap: Map<Pair<PassportUrlType, PassportUrlTypeId>, String>
) : Parcelable {
    // Blank overrides are ignored; a missing scheme defaults to https, invalid URLs give null.
    fun getUrl(
        urlTypeId: Pair<PassportUrlType, PassportUrlTypeId>
    ): String? = urlMap[urlTypeId]
        ?.ifBlank { null }
        ?.let {
            when {
                it.contains("://") -> it
                else -> "https://$it"
            }
        }
        ?.let { Url(it) }
        ?.takeIf { it.isValid() }
        ?.value

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // The entry count comes first, then each entry as type name, id and URL, in map iteration
        // order.
        dest.writeInt(urlMap.size)
        urlMap.forEach { (urlTypeId, url) ->
            dest.writeString(urlTypeId.first.name)
            dest.writeInt(urlTypeId.second.id())
            dest.writeString(url)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, as Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UrlOverride> = UrlOverrideCreator(9)
    }
}
