/*
 * Holds one file record whose fields Gson fills from the JSON keys in the SerializedName
 * annotations, and flattens it into an Android Parcel. writeToParcel writes the fields in a fixed
 * order, and the nested Creator reads them back in that same order. CREATOR exposes that Creator
 * to the framework. Each nullable Int is preceded by a 0/1 presence flag, while the strings rely
 * on Parcel's own null handling.
 */
package ru.garnetix.common.entity.company

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DocumentFile(
	@SerializedName("id") val id: Int? = null,
	@SerializedName("file_id") val fileId: Int? = null,
	@SerializedName("type") val type: String? = null,
	@SerializedName("file") val file: String? = null,
	@SerializedName("url") val url: String? = null,
	@SerializedName("name") val name: String? = null,
	@SerializedName("extension") val extension: String? = null,
	@SerializedName("link") val link: String? = null,
	@SerializedName("sort_order") val sortOrder: Int? = null
) : Parcelable {
	override fun writeToParcel(outstate: Parcel, mask: Int) {
		// A lone 0 means null, and a 1 is followed by the value, so id = 7 writes 1 then 7;
		// without the flag a null id could not be told apart from a real 0.
		if (id == null) outstate.writeInt(0) else {
			outstate.writeInt(1)
			outstate.writeInt(id)
		}
		if (fileId == null) outstate.writeInt(0) else {
			outstate.writeInt(1)
			outstate.writeInt(fileId)
		}
		// The write order must match createFromParcel exactly, because moving or adding a write
		// shifts every later read.
		outstate.writeString(type)
		outstate.writeString(file)
		outstate.writeString(url)
		outstate.writeString(name)
		outstate.writeString(extension)
		outstate.writeString(link)
		if (sortOrder == null) outstate.writeInt(0) else {
			outstate.writeInt(1)
			outstate.writeInt(sortOrder)
		}
	}

	override fun describeContents() = 0

	class Creator : Parcelable.Creator<DocumentFile> {
		override fun newArray(size: Int) = arrayOfNulls<DocumentFile>(size)
		/**
		 * Named arguments are evaluated in source order, so each flag is read first and the value
		 * is read only when the flag is nonzero, mirroring writeToParcel.
		 */
		override fun createFromParcel(instate: Parcel) = DocumentFile(
			id = if (instate.readInt() == 0) null else instate.readInt(),
			fileId = if (instate.readInt() == 0) null else instate.readInt(),
			type = instate.readString(),
			file = instate.readString(),
			url = instate.readString(),
			name = instate.readString(),
			extension = instate.readString(),
			link = instate.readString(),
			sortOrder = if (instate.readInt() == 0) null else instate.readInt()
		)
	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<DocumentFile> = Creator()
	}
}
