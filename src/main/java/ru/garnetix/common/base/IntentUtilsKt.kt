package ru.garnetix.common.base

import android.content.Intent
import android.net.Uri

/**
 * Collects the data URI first, then each clip item's URI, and keeps each URI once. The list is
 * empty when neither is present.
 */
fun Intent.getClipDataUris(): ArrayList<Uri> {
    // Use a LinkedHashSet to maintain any ordering that may be
    // present in the ClipData
    val resultSet = LinkedHashSet<Uri>()
    data?.let { data ->
        resultSet.add(data)
    }
    val clipData = clipData
    if (clipData == null && resultSet.isEmpty()) {
        return ArrayList()
    } else if (clipData != null) {
        for (i in 0 until clipData.itemCount) {
            val uri = clipData.getItemAt(i).uri
            if (uri != null) {
                resultSet.add(uri)
            }
        }
    }
    return ArrayList(resultSet)
}
