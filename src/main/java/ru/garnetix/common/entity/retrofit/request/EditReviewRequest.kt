/*
 * Flattens a review edit into a string map, with the anonymous flag sent as 1 or 0.
 */
package ru.garnetix.common.entity.retrofit.request

class EditReviewRequest(val reviewId: Long, val files : List<Long>, val rating : Int, val comment : String, val anonymous : Boolean) : HashMap<String, String>() {

    init {
        put("id", reviewId.toString())
        // Each file id gets an indexed key, so two ids give files[0] and files[1].
        files.forEachIndexed{i, file ->
            put("files[$i]", file.toString())
        }
        put("rating", rating.toString())
        put("comment", comment)
        put("anonymous", if (anonymous) "1" else "0")
    }


}
