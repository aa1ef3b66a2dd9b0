/*
 * Holds a user id and name filled by Gson and writes them to a Parcel. The id goes out as a
 * presence flag plus its value and the name as a string, and the Creator reads them back in that
 * order.
 */
package ru.garnetix.common.entity.company

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class User(
	@SerializedName("id") val id: Int? = null,
	@SerializedName("name") val name: String? = null
) : Parcelable {
	override fun writeToParcel(outstate: Parcel, mask: Int) {
		if (id == null) outstate.writeInt(0) else {
			outstate.writeInt(1)
			outstate.writeInt(id)
		}
		outstate.writeString(name)
	}

	override fun describeContents() = 0

	class Creator : Parcelable.Creator<User> {
		override fun newArray(size: Int) = arrayOfNulls<User>(size)
		/**
		 * A 0 flag gives a null id with no second int read, so a user without an id takes one int
		 * slot before the name.
		 */
		override fun createFromParcel(instate: Parcel) = User(
			id = if (instate.readInt() == 0) null else instate.readInt(),
			name = instate.readString()
		)
	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<User> = Creator()
	}
}
