/*
 * Groups a category with its list of documents filled by Gson, and parcels both by calling the
 * nested types' own writeToParcel and CREATOR. writeToParcel writes a flag for the category, then
 * a flag, a count and the items for the list. The Creator reads the same sequence, so the two
 * sides must change together.
 */
package ru.garnetix.common.entity.company

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VerificationDocument(
	@SerializedName("category") val category: Category? = null,
	@SerializedName("documents") val documents: List<ru.garnetix.common.entity.company.Document>? = null
) : Parcelable {
	override fun writeToParcel(outstate: Parcel, mask: Int) {
		if (category == null) outstate.writeInt(0) else {
			outstate.writeInt(1)
			category.writeToParcel(outstate, mask)
		}
		// A null list writes only 0, while an empty list writes 1 then a size of 0, so the two
		// stay distinct after unparceling.
		if (documents == null) outstate.writeInt(0) else {
			outstate.writeInt(1)
			outstate.writeInt(documents.size)
			for (subdocumentsItem in documents) {
				subdocumentsItem.writeToParcel(outstate, mask)
			}
		}
	}

	override fun describeContents() = 0

	class Creator : Parcelable.Creator<VerificationDocument> {
		override fun newArray(size: Int) = arrayOfNulls<VerificationDocument>(size)
		override fun createFromParcel(instate: Parcel): VerificationDocument {
			// This relies on Category.CREATOR consuming exactly what category.writeToParcel wrote,
			// so that the next read lands on the documents flag.
			val category = if (instate.readInt() == 0) null else Category.CREATOR.createFromParcel(instate)
			val documents = if (instate.readInt() == 0) null else {
				val n = instate.readInt()
				// n is the count written above, so a size of 3 gives a presized list and three
				// Document reads in a row.
				val documents = ArrayList<ru.garnetix.common.entity.company.Document>(n)
				for (i in 0 until n) documents.add(ru.garnetix.common.entity.company.Document.CREATOR.createFromParcel(instate))
				documents
			}
			return VerificationDocument(
				category = category,
				documents = documents
			)
		}
	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<VerificationDocument> = Creator()
	}
}
