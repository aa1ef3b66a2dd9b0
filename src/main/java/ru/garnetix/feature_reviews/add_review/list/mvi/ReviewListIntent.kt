/*
 * Defines every action the review list screen can send, each as a data class carrying the ids or
 * values it needs; since the class is sealed, a when over it can cover all cases without an else
 * branch.
 */
package ru.garnetix.feature_reviews.add_review.list.mvi

sealed class ReviewListIntent {
    data class ChangeRating(val rating: Int) : ReviewListIntent()
    data class SkipRate(val appointmentId: Long, val companyId: Int) : ReviewListIntent()
    data class SkipAfterRate(val appointmentId: Long): ReviewListIntent()
    data class PageChange(val page: Int) : ReviewListIntent()
    /**
     * Carries the whole ReviewUI item rather than only its id.
     */
    data class RemoverReview(val review: ReviewUI) : ReviewListIntent()
    data class GoToProfile(val companyId: Int, val companyName: String) : ReviewListIntent()
    data class ItemClick(val position: Int) : ReviewListIntent()
    data class InitParams(val appointmentId: Long) : ReviewListIntent()
    data class RepeatAppointment(val appointmentId: Long, val companyId: Int, val companyName: String, val type: String?) : ReviewListIntent()
}
