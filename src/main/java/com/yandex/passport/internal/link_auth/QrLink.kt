/*
 * Link-auth data bundled for passing through a Parcel; writeToParcel emits the fields in
 * declaration order, with the environment as a nested Parcelable and the expiry as a long, and
 * CREATOR builds instances through UrlOverrideCreator.
 */
package com.yandex.passport.internal.link_auth

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.impl.PassportEnvironmentImpl
import com.yandex.passport.internal.entities.UrlOverrideCreator

data class QrLink(
    val environment: PassportEnvironmentImpl,

    val url: String,

    val trackId: String,

    val crsfToken: String,

    val userCode: String,

    val userCodeExpiresIn: Long,

    val codeUrl: String
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Any reader of this parcel has to consume the values in exactly this order and with these
        // types.
        dest.writeParcelable(environment, flags)
        dest.writeString(url)
        dest.writeString(trackId)
        dest.writeString(crsfToken)
        dest.writeString(userCode)
        dest.writeLong(userCodeExpiresIn)
        dest.writeString(codeUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QrLink> = UrlOverrideCreator(8)
    }
}
