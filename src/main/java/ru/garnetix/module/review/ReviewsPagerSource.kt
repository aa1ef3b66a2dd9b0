/*
 * Loads a company's reviews page by page for the Paging library and converts each ReviewV2 into a
 * ReviewUI with toUi. Each load turns a 1-based page number into a limit/offset request carrying
 * the company id and filters. It also hands the response's evaluation summary to the setEvaluation
 * callback. Keys only move forward, and a short page ends paging.
 */
package ru.garnetix.module.review

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.data.network.error.flat
import ru.garnetix.common.entity.dynamic_filter.DynamicFilter
import ru.garnetix.common.entity.retrofit.request.ReviewsListRequest
import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.utils.DateUtil

class ReviewsPagerSource (
    val setEvaluation: (ReviewsListResponse.Data.Evaluation) -> Unit,
    val filter: List<DynamicFilter>,
    val viewModel: BaseViewModel<*>,
    val companyId: Int
) :
    PagingSource<Int, ReviewUI>() {

    /**
     * The progress bar is shown once, when the source is created, and each load hides it again.
     */
    init {
        viewModel.showProgressBar()
    }
    override fun getRefreshKey(state: PagingState<Int, ReviewUI>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // prevKey is always null here, so this resolves to nextKey minus one; an anchor page
            // with nextKey 4 refreshes from page 3.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ReviewUI> {
        // With no key, loading starts at page 1; page 3 with loadSize 20 gives offset 40 and limit
        // 20.
        val page = params.key ?: 1
        val offset = (page - 1) * params.loadSize
        val limit = params.loadSize

        viewModel.repository.apiLoadReviews(
            ReviewsListRequest(limit, offset, true, false, companyId, filter = filter)
        ).flat().fold({ response ->

            val evaluation = response.data?.evaluation
            // A missing evaluation is replaced by a default-constructed Evaluation, so the
            // callback always receives a value.
            setEvaluation(evaluation ?: ReviewsListResponse.Data.Evaluation())

            viewModel.hideProgressBar()
            return LoadResult.Page(
                data = response.data?.list?.map { it.toUi() } ?: listOf(),
                prevKey = null, // Only paging forward.
                nextKey = if (limit > (response.data?.list?.size
                        ?: 0)
                ) null else page + 1 // если количество полученых данных меньше чем limit то больше страниц нет
            )
        }, { exception ->
            viewModel.hideProgressBar()
            return LoadResult.Error(exception)
        }) ?: return LoadResult.Error(IllegalStateException())

    }
}

/**
 * The date keeps only the first whitespace-separated token of datetime before formatting.
 * commentCount is 1 when an answer exists and 0 otherwise.
 */
fun ReviewV2.toUi() =
    ReviewUI(
        id = id,
        type = appointment?.type,
        appointment = appointment,
        company = company,
        author = author,
        date = DateUtil.UI.year(
            datetime
                ?.split(Regex("\\s"))
                ?.getOrNull(0),
            true
        ),
        workerName = appointment?.employee?.name,
        rating = rating,
        mine = mine,
        text = text,
        images = media?.icons,
        tipsLink = tips?.tips,
        tipsValue = tips?.sum,
        commentCount = if (answer == null) 0 else 1,
        answer = answer,
    )
