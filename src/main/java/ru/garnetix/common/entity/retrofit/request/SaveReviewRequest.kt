/*
 * Flattens review fields into a string map: file ids become indexed keys files[0], files[1], and
 * the anonymous flag becomes "1" or "0".
 */
package ru.garnetix.common.entity.retrofit.request

class SaveReviewRequest(appointmentId: Long, files: List<Long>, rating: Int, text: String, anon: Boolean) : HashMap<String, String>() {

    init {
        put("record_id", appointmentId.toString())

        files.forEachIndexed { index, longValue -> put("files[$index]", longValue.toString()) }

        put("stars", rating.toString())
        put("text", text)
        put("anonymous", if (anon) "1" else "0")
    }
}
