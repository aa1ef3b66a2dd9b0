/*
 * Carries the theme and SlothParams that launch the standalone sloth activity. The properties are
 * written to a Parcel and read back from a Bundle by from, which throws when the entry is missing.
 */
package com.yandex.passport.internal.ui.sloth

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.common.ui.AppTheme
import com.yandex.passport.internal.properties.IntParcelableCreator
import com.yandex.passport.sloth.data.SlothParams

internal data class StandaloneSlothProperties(
    val theme: AppTheme,
    val slothParams: SlothParams,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the theme by its name, then slothParams as a nested parcelable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(theme.name)
        dest.writeParcelable(slothParams, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StandaloneSlothProperties> = IntParcelableCreator(13)

        /**
         * Reads the entry stored under "StandaloneSlothProperties", and a missing or null entry
         * raises IllegalStateException through error.
         */
        fun from(bundle: Bundle): StandaloneSlothProperties {
            // The typed getter is only available from API 33 on.
            val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("StandaloneSlothProperties", StandaloneSlothProperties::class.java)
            } else {
                bundle.getParcelable<Parcelable>("StandaloneSlothProperties")
            }
            return parcelable as StandaloneSlothProperties?
                ?: error("can't get required parcelable StandaloneSlothProperties")
        }
    }

}
