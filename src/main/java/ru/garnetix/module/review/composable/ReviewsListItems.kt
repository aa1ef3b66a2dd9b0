/*
 * Renders one review row of a paged lazy list by looking up the item at the given index and
 * passing it, with its callbacks, to ItemReviewList in list mode.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import ru.garnetix.beauty.business.feature_photo_preview.models.PhotoUi
import ru.garnetix.common.entity.Appointment
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.module.review.ReviewUI

@Composable
internal fun LazyItemScope.ReviewsListItems (
    list: LazyPagingItems<ReviewUI>?,
    clickPhoto: (List<PhotoUi>, Int) -> Unit,
    onClickRepeat: (Appointment) -> Unit,
    openWorker: (Int) -> Unit,
    openServices: (List<AddReviewsResponse.Service?>?) -> Unit,
    clickDelete: (ReviewUI) -> Unit,
    clickComments: (answer: ReviewV2.Answer?) -> Unit,
    index: Int
) {
        // Nothing is drawn when the paging list is absent or has no loaded item at this index yet.
        list?.get(index)?.let {
            // The repeat and worker handlers skip null arguments, so the caller's callbacks
            // receive only non-null values.
            ItemReviewList(
                type = REVIEWS_TYPE_LIST,
                review = it,
                clickPhoto = clickPhoto,
                null,
                onClickRepeat = { it?.let(onClickRepeat) },
                openWorker = { it?.let(openWorker) },
                openServices = openServices,
                clickDelete = clickDelete,
                clickComments = clickComments
            )
        }
}
