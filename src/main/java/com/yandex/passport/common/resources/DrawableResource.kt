/*
 * Wraps a drawable resource id so it can be compared, hashed and sent through a Parcel as one int,
 * and resolves an id to a Drawable using the context's theme.
 */
package com.yandex.passport.common.resources

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.yandex.passport.api.impl.ParcelableCreator

/**
 * Resource id wrapper for drawables.
 */
class DrawableResource(@DrawableRes val resId: Int) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = ParcelableCreator(14)

        /**
         * A null result from getDrawable becomes an IllegalStateException naming the id, so
         * callers never get null back.
         */
        fun loadDrawable(context: Context, @DrawableRes resId: Int): Drawable {
            return context.resources.getDrawable(resId, context.theme)
                ?: throw IllegalStateException("can't get drawable for resource $resId")
        }
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        return other is DrawableResource && resId == other.resId
    }

    override fun hashCode() = resId.hashCode()

    /**
     * Shows the id, not a loaded drawable.
     */
    override fun toString(): String {
        return "DrawableResource(resId=$resId)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(resId)
    }
}
