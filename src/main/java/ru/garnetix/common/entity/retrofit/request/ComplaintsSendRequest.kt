/*
 * Turns complaint fields into a string map when constructed, adding a key only for values that are
 * present.
 */
package ru.garnetix.common.entity.retrofit.request

class ComplaintsSendRequest(
        val reasonsId: String?,
        val typeComplaints: String?,
        val contentId: String?,
        val imageId: Int?,
        val text: String?
) : HashMap<String, String>() {
    init {
        reasonsId?.let {
            put("reason", it)
        }

        typeComplaints?.let {
            put("type", it)
        }

        contentId?.let {
            // An empty string is skipped like null, so the key stays absent.
            if (it.isNotEmpty())
                put("content_id", it)
        }

        text?.let {
            if (it.isNotEmpty())
                put("text", it)
        }

        imageId?.let {
            // A zero id counts as no image; any other id is sent as decimal text.
            if (it != 0)
                put("image_id", it.toString())
        }
    }
}
