/*
 * Shows a user's reviews as a paged list, with one dropdown menu shared by every card. The paging
 * flow from ReviewListState is collected into lazy items. The refresh load state and the item
 * count choose between a blank box, a placeholder and the card list. Cards and the menu content
 * share the expanded flag and clickedPosition, so a card can open the menu and mark which review
 * it belongs to, and the menu content reads that index. Touches on the list record a pixel
 * position that is used to place the menu.
 */
package ru.garnetix.feature_reviews.add_review.list.composables

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import kotlinx.coroutines.flow.flowOf
import ru.garnetix.common.compose.crop
import ru.garnetix.common.compose.pxToDp
import ru.garnetix.common.entity.Icon
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewListState
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewUI

@Composable
fun LostRatesScreen(
    state: ReviewListState,
    onTextClick: ((String) -> Unit)? = null,
    onShareClick: ((Int, String) -> Unit)? = null,
    onBookAgainClick: ((Long, Int, String, String?) -> Unit)? = null,
    onCompanyProfileClick: ((Int, String) -> Unit)? = null,
    onDeleteReviewClick: ((ReviewUI) -> Unit)? = null,
    onIconsClick: ((List<Icon>, Int) -> Unit)? = null,
    onAnswerSelect: ((ReviewV2.Answer, AddReviewsResponse.Company) -> Unit)? = null,
) {
    // Index of the review the open menu refers to; the card writes it and the menu content reads
    // it, starting at 0.
    val clickedPosition = remember {
        mutableIntStateOf(0)
    }

    // treat this as a local saved state
    val savedListState = rememberLazyListState()

    // Open or closed flag of the shared menu; cards receive it, and dismissing the menu sets it
    // back to false.
    val expanded = remember { mutableStateOf(false) }
    // Last touch point on the list in pixels; it is a plain var, so assigning it does not by
    // itself trigger recomposition.
    var menuOffset = Offset.Zero

    val reviews = state.list?.collectAsLazyPagingItems()

    // Throws IllegalStateException when the state carries no paging flow, so the screen requires a
    // non-null list.
    checkNotNull(reviews)

    // recreated from the saved position whenever the item count changes
    val list = remember(reviews.itemCount) {
        LazyListState(
            // unless list is empty
            // try to use saved state
            savedListState.firstVisibleItemIndex,
            savedListState.firstVisibleItemScrollOffset
        )
    }

    val refresh = reviews.loadState.refresh
    // This branch is checked first, so while a refresh runs an empty full-size box is shown even
    // if items are already cached, for example during a refresh Loading with 20 items present.
    if (refresh is LoadState.Loading) {
        Box(
            modifier = Modifier.fillMaxSize(),
        )
    } else if (reviews.itemCount == 0) {
        // Reached only when no refresh is loading and the list has no items.
        VisitsPlaceHolder(
            stringResource(R.string.here_will_be_you_review),
            stringResource(R.string.here_will_be_you_review_2),
        )
    } else {
        if (reviews.itemCount > 0) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.color_window))
            ) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .animateContentSize()
                        .background(colorResource(id = R.color.color_window))
                        .pointerInteropFilter {
                            // Returning false leaves the touch unconsumed, so cards still receive
                            // their clicks while the position is recorded.
                            menuOffset = Offset(it.x, it.y)
                            false
                        },
                    state = if (reviews.itemCount == 0) list else savedListState
                ) {
                    // ReviewCardItem returns an item-content function, which is called here with
                    // the item scope and the index; the answer callback is forwarded only when
                    // both answer and company are non-null.
                    items(count = reviews.itemCount) { index ->
                        ReviewCardItem(
                            reviews,
                            onIconsClick,
                            onTextClick,
                            { answer, company -> if (answer != null && company != null) onAnswerSelect?.invoke(answer, company) },
                            expanded,
                            clickedPosition
                        )(this, index)
                    }
                }
            }
        }
    }

    // Runs after each successful composition and asks the list to keep its current first visible
    // item and offset at the next measure, so the reading position holds when paged items are
    // added or replaced.
    SideEffect {
        savedListState.requestScrollToItem(
            savedListState.firstVisibleItemIndex,
            savedListState.firstVisibleItemScrollOffset,
        )
    }

    Surface(modifier = Modifier.fillMaxSize()) {
        // The horizontal offset is the touch x converted to dp minus margin_16dp, and the vertical
        // offset is the touch y in dp, so the menu opens near the point that was touched.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier
                .background(colorResource(id = R.color.white_or_black))
                .crop(
                    right = dimensionResource(id = R.dimen.margin_8dp)
                ),
            offset = DpOffset(
                x = pxToDp(menuOffset.x) - dimensionResource(id = R.dimen.margin_16dp),
                y = pxToDp(menuOffset.y),
            ),
        ) {
            // Receives the same paged items together with clickedPosition, so the menu's actions
            // target the review whose card opened it.
            LostRatesDropdownMenuContent(
                reviews,
                clickedPosition,
                onShareClick,
                expanded,
                onBookAgainClick,
                onCompanyProfileClick,
                onDeleteReviewClick
            )
        }
    }
}

@Preview
@Composable
fun LostPreview() {
    // Builds one review inside a single-page PagingData flow with every callback left null; the
    // refresh state of such data is not loading, so the card list branch is rendered.
    val company = AddReviewsResponse.Company(name = "Лиса в бигудях")

    LostRatesScreen(
        ReviewListState(
            list = flowOf(
                PagingData.from(
                    listOf(
                        ReviewUI(
                            company = company,
                            date = "25 янв 2023",
                            workerName = "Мария Иванова",
                            servicesName = "Маникюр с покрытием гель-лак, педикюр с покрытием гель-лак ",
                            rating = 3,
                            text = "Я глубоко разочарована! Мой маникюр выглядит так, словно его делали спеша. Неровные края, неравномерное пок...",
                        )
                    )
                )
            )
        )
    )
}
