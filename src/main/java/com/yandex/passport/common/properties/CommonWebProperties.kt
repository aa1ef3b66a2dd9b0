/*
 * Carries four web settings and writes them to a Parcel, each boolean as an int, 1 for true and 0
 * for false.
 */
package com.yandex.passport.common.properties

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.impl.ParcelableCreator

class CommonWebProperties(
    val isEnabled: Boolean = false,
    val url: String? = null,
    val isLoginRequired: Boolean = false,
    val isMaximized: Boolean = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = ParcelableCreator(13)
    }

    override fun describeContents() = 0

    /**
     * Any reader must take the fields back in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isEnabled) 1 else 0)
        parcel.writeString(url)
        parcel.writeInt(if (isLoginRequired) 1 else 0)
        parcel.writeInt(if (isMaximized) 1 else 0)
    }
}
