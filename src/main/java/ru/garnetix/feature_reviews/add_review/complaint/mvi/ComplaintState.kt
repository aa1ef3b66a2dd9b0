package ru.garnetix.feature_reviews.add_review.complaint.mvi

/**
 * The complaint form: the company it is about, the reason text and a reply email; saved once the
 * server has taken it.
 */
data class ComplaintState(
    val companyId: Int = 0,
    val companyName: String? = null,
    val companyIcon: String? = null,
    val companyAddress: String? = null,
    val type: String = "review",
    val reviewId: Long = 0L,
    val userText: String = "",
    val email: String = "",
    val saved: Boolean = false,
)
