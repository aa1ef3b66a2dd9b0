/*
 * Wraps a string resource id, compared and hashed by id and parceled as one int, whose text comes
 * from loadString.
 */
package com.yandex.passport.common.resources

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.yandex.passport.api.impl.ParcelableCreator
import com.yandex.passport.common.util.CollectionUtils

/**
 * Resource id wrapper for strings; -1 stands for no resource.
 */
class StringResource(@StringRes val resId: Int) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = ParcelableCreator(15)

        /**
         * -1 returns an empty string without touching resources; other ids are looked up via
         * CollectionUtils.getContext().
         */
        fun loadString(@StringRes resId: Int): String = when (resId) {
            -1 -> ""
            else ->  CollectionUtils.getContext().resources.getString(resId)
        }
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        return other is StringResource && resId == other.resId
    }

    override fun hashCode() = resId.hashCode()

    /**
     * Yields the resolved text, not a debug form, so a -1 wrapper prints as empty.
     */
    override fun toString() = loadString(resId)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(resId)
    }
}
