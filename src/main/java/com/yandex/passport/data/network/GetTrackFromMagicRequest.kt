/*
 * Holds a track id paired with a readiness state, both Parcelable so they can be passed between
 * Android components. Result writes its track id first and then the state, so anything reading it
 * back must consume them in that same order.
 */
package com.yandex.passport.data.network

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.impl.ParcelableCreator

object GetTrackFromMagicRequest {

    /**
     * Sealed, so every State is one of the three nested kinds, and each writes its own payload and
     * supplies a CREATOR for reading it back.
     */
    sealed class State : Parcelable {

        object Ready : State() {
            @JvmField
            val CREATOR: Parcelable.Creator<Ready> = ReadyCreator()

            override fun describeContents() = 0

            override fun writeToParcel(o: Parcel, flags: Int) {
                // The singleton holds no fields, so this int is the whole payload written for it.
                o.writeInt(1)
            }

        }

        object NotReady : State() {
            @JvmField
            val CREATOR: Parcelable.Creator<NotReady> = NotReadyCreator()

            override fun describeContents() = 0

            override fun writeToParcel(o: Parcel, flags: Int) {
                o.writeInt(1)
            }
        }

        /**
         * Carries a raw state string as its only parcelled field.
         */
        data class UnknownState(val state: String) : State() {
            override fun describeContents() = 0

            override fun writeToParcel(o: Parcel, flags: Int) {
                o.writeString(state)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<UnknownState> = UnknownStateCreator()
            }
        }
    }

    data class Result(
        val trackId: String,
        val state: State
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(o: Parcel, flags: Int) {
            o.writeString(trackId)
            // writeParcelable records the state's class name before its payload, so a reader can
            // find the matching CREATOR among the subtypes.
            o.writeParcelable(state, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Result> = ParcelableCreator(18)
        }
    }
}
