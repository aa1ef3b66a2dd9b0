/*
 * Carries a status as value, name and color strings filled by Gson, and passes them through a
 * Parcel. writeToParcel and the nested Creator share the value, name, color order, and CREATOR
 * hands that Creator to Android.
 */
package ru.garnetix.common.entity.company

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Status(
	@SerializedName("value") val value: String? = null,
	@SerializedName("name") val name: String? = null,
	@SerializedName("color") val color: String? = null
) : Parcelable {
	override fun writeToParcel(outstate: Parcel, mask: Int) {
		outstate.writeString(value)
		outstate.writeString(name)
		outstate.writeString(color)
	}

	override fun describeContents() = 0

	class Creator : Parcelable.Creator<Status> {
		override fun newArray(size: Int) = arrayOfNulls<Status>(size)
		/**
		 * Reads must follow the write order, and a null string that was written comes back as
		 * null.
		 */
		override fun createFromParcel(instate: Parcel) = Status(
			value = instate.readString(),
			name = instate.readString(),
			color = instate.readString()
		)
	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<Status> = Creator()
	}
}
