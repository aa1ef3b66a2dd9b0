/*
 * Reloads reviews, stores them in a shared ObjectRef the caller can read after invoke returns, and
 * copies them onto the fragment's company. Only the adapter hand-off runs on Main, packed in an
 * Intent as an activity result.
 */
package ru.garnetix.module.company

import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.company.CompanyInfo

/**
 * Перезагружает отзывы компании, обновляет оценку и превью отзывов,
 * затем передаёт список отзывов адаптеру в главном потоке.
 */
internal class ReviewsLoadTask(
    private val fragment: CompanyFragmentV2,
    private val reviews: Ref.ObjectRef<ArrayList<ReviewV2>>
) {

    suspend operator fun invoke() {
        val companyId = fragment.companyId
        val (loaded, eval) = fragment.loadingReviews(companyId)
        // The Intent below reads the list back from this ref.
        reviews.element = loaded
        // When company is null, these updates are skipped but the adapter still receives the list.
        fragment.company?.evaluation = eval
        fragment.company?.reviews = CompanyInfo.WidgetData().apply {
            list = loaded
            // total stays 10 whatever the count, so three loaded reviews still give 10.
            total = 10
        }
        withContext(Dispatchers.Main) {
            val intent = Intent()
                .putParcelableArrayListExtra(REVIEWS, reviews.element)
            fragment.adapter.performActivityResult(REQUEST_REVIEWS, intent)
        }
    }

    companion object {
        /**
         * Extra key and request code the adapter receives with the list.
         */
        const val REVIEWS = "reviews"
        const val REQUEST_REVIEWS = 9
    }
}
