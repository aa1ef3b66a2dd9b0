/*
 * Form fields of a complaint about a company, or about one review when reviewId is set.
 */
package ru.garnetix.common.entity.retrofit.request

class ComplaintRequest(
    userText: String,
    deviceType: Int,
    email: String?,
    companyId: Int,
    type: String,
    reviewId: Long = 0L
) : HashMap<String, String>() {

    init {
        put("text", userText)
        put("device_type", "$deviceType")
        // The email field is left out when the email is null or empty. The review field is left
        // out when reviewId is 0.
        if (!email.isNullOrEmpty()) put("email", email)
        put("company", "$companyId")
        put("type", type)
        if (reviewId != 0L) put("review", "$reviewId")
        put("app", "garnetix")
    }
}
