/*
 * Holds an encrypted client id and secret, plus masked forms derived from them at construction,
 * and writes only the encrypted pair to a Parcel.
 */
package com.yandex.passport.internal.credentials

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.impl.ParcelableCreator
import com.yandex.passport.internal.util.StringHasher

data class Credentials(
    val encryptedId: String,
    val encryptedSecret: String,
) : ClientCredentials {

    /**
     * Computed once at construction; declared in the body, so left out of equals, hashCode and
     * toString.
     */
    @JvmField
    val maskedId: String = StringHasher.hash(encryptedId)
    @JvmField
    val maskedSecret: String = StringHasher.hash(encryptedSecret)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(encryptedId)
        parcel.writeString(encryptedSecret)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Credentials> = ParcelableCreator(24)
    }
}
