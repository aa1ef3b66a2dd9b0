/*
 * Parcelable carrier for the uid and theme of a registration. It is written by hand: the uid as a
 * nested parcelable and the theme as its enum name, and CREATOR reads them back in the same order.
 * from takes the instance out of a Bundle under "register_webauthn_props", using the typed
 * getParcelable on API 33 and above.
 */
package com.yandex.passport.internal.ui.sloth.webauthn

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.common.core.Uid
import com.yandex.passport.common.ui.AppTheme

data class RegisterWebAuthNProperties(
    val uid: Uid,
    val theme: AppTheme,
) : Parcelable {
    override fun describeContents(): Int =
        0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the read order in CREATOR: uid first, then the theme name.
        dest.writeParcelable(uid, flags)
        dest.writeString(theme.name)
    }

    companion object {
        @JvmField
        val CREATOR = createParcelableCreator {
            RegisterWebAuthNProperties(
                uid = it.readParcelableCompat(),
                theme = AppTheme.valueOf(it.readString()!!),
            )
        }

        fun from(bundle: Bundle): RegisterWebAuthNProperties {
            val parcelable: RegisterWebAuthNProperties? = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("register_webauthn_props", RegisterWebAuthNProperties::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable("register_webauthn_props")
            }
            // A missing entry throws IllegalStateException rather than returning null.
            return parcelable ?: error("can't get required parcelable register_webauthn_props")
        }
    }
}
