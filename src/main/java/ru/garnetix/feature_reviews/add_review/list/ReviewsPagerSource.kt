/*
 * Supplies the reviews of one appointment to the Paging library page by page, and maps each loaded
 * ReviewV2 to a ReviewUI. The view model's progress bar is shown when the source is created and
 * hidden once a load ends, on success or on failure. Pages only go forward: prevKey is always
 * null.
 */
package ru.garnetix.feature_reviews.add_review.list

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.data.network.error.flat
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.retrofit.request.ReviewsListRequest
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewUI

class ReviewsPagerSource(
    val viewModel: BaseViewModel<*>,
    val appointmentId: Long,
) : PagingSource<Int, ReviewUI>() {

    init {
        // Only the constructor shows the progress bar, so later page loads hide it without showing
        // it again.
        viewModel.showProgressBar()
    }

    override fun getRefreshKey(state: PagingState<Int, ReviewUI>): Int? {
        return state.anchorPosition?.let {
            val anchorPage = state.closestPageToPosition(it)
            // The return leaves getRefreshKey itself. Because prevKey is always null, the key
            // comes from nextKey. For example, a page with nextKey 4 gives key 3, and a last page,
            // whose nextKey is null, gives null.
            return anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ReviewUI> {
        val page = params.key ?: 1
        // Pages are counted from 1. For example, page 3 with loadSize 20 gives offset 40.
        val offset = (page - 1) * params.loadSize
        val limit = params.loadSize

        val response = viewModel.repository.apiLoadReviews(
            ReviewsListRequest(
                limit,
                offset,
                false,
                true,
                appointmentId = appointmentId
            )
        ).flat()
        if (response.isSuccess) {
            viewModel.hideProgressBar()
            // A success with no list inside counts as an empty page, and an empty page ends
            // paging.
            val loaded = response.getOrNull()?.data?.list ?: listOf()
            return LoadResult.Page(
                data = loaded.map { it.toUi() },
                prevKey = null, // Only paging forward.
                nextKey = if (limit > loaded.size) null else page + 1
            )
        }
        viewModel.hideProgressBar()
        // A failure that carries no exception still returns an Error, built with
        // IllegalStateException.
        return LoadResult.Error(response.exceptionOrNull() ?: IllegalStateException())
    }
}

/**
 * The date uses only the text of datetime before its first whitespace. A missing appointment id
 * becomes 0, and commentCount is 1 when an answer exists, else 0.
 */
fun ReviewV2.toUi(): ReviewUI {
    return ReviewUI(
        id = id,
        appointmentId = appointment?.id ?: 0L,
        company = company,
        date = DateUtil.UI.year(datetime?.split("\\s".toRegex())?.getOrNull(0), true),
        workerName = appointment?.employee?.name,
        type = appointment?.type,
        servicesName = appointment?.services?.map { it.name }?.joinToString(", "),
        rating = rating,
        images = media?.icons,
        text = text,
        tipsLink = tips?.tips,
        tipsValue = tips?.sum,
        commentCount = answer?.let { 1 } ?: 0,
        answer = answer
    )
}
