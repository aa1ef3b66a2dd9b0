/*
 * Sealed set of actions a complaint form can send: text and email edits, save, close, and setup
 * data.
 */
package ru.garnetix.feature_reviews.add_review.complaint.mvi

sealed class ComplaintIntent {
    data class ChangeText(val text: String) : ComplaintIntent()
    data class ChangeEmail(val email: String) : ComplaintIntent()

    data object SaveComplaint : ComplaintIntent()
    data object Close : ComplaintIntent()
    /**
     * Only companyAddress, type and reviewId must be passed; companyId defaults to 0, and the
     * company name and icon default to null.
     */
    data class InitParameters(
        val companyId: Int = 0,
        val companyName: String? = null,
        val companyIcon: String? = null,
        val companyAddress: String?,
        val type: String,
        val reviewId: Long,
    ) : ComplaintIntent()
}
