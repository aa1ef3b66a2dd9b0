/*
 * Models three sources of client credentials as parcelable variants: FromProperties and
 * NoCredentials are singleton objects with no data, and Provided wraps one ClientCredentials
 * value. Each variant has its own CREATOR, so a value must be read back by the creator of the same
 * variant. The sealed interface limits the set to these three.
 */
package com.yandex.passport.internal.credentials

import android.os.Parcel
import android.os.Parcelable

internal sealed interface CredentialProvider : Parcelable {
    object FromProperties : CredentialProvider {
        @JvmField
        val CREATOR: Parcelable.Creator<FromProperties?> = object : Parcelable.Creator<FromProperties?> {
            override fun createFromParcel(parcel: Parcel): FromProperties {
                // Consumes the placeholder int that writeToParcel wrote, so the parcel position
                // stays in step, then returns the single instance.
                parcel.readInt()
                return FromProperties
            }

            override fun newArray(size: Int): Array<FromProperties?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes one int so the object takes up space in the parcel; its value is not checked
            // when read.
            parcel.writeInt(1)
        }
    }

    data class Provided(val clientCredentials: ClientCredentials) : CredentialProvider {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(this.clientCredentials, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Provided?> = object : Parcelable.Creator<Provided?> {
                override fun createFromParcel(parcel: Parcel): Provided {
                    // Reads with Provided's class loader so the concrete ClientCredentials class
                    // can be resolved; a null read or an object that is not ClientCredentials
                    // makes this throw.
                    return Provided((parcel.readParcelable<Parcelable?>(Provided::class.java.getClassLoader()) as ClientCredentials?)!!)
                }

                override fun newArray(size: Int): Array<Provided?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    object NoCredentials : CredentialProvider {
        @JvmField
        val CREATOR: Parcelable.Creator<NoCredentials?> = object : Parcelable.Creator<NoCredentials?> {
            override fun createFromParcel(parcel: Parcel): NoCredentials {
                // Same placeholder handling as FromProperties.
                parcel.readInt()
                return NoCredentials
            }

            override fun newArray(size: Int): Array<NoCredentials?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }
}
