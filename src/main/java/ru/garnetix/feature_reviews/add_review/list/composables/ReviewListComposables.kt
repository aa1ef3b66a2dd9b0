/*
 * Shows the review list either as two swipeable tabs or as a single list, chosen by whether
 * state.appointmentId is 0L. With 0L, a TabRow and a HorizontalPager share one PagerState: tapping
 * a tab scrolls that state, and the pager draws EmptyRatesScreen on page 0 and LostRatesScreen on
 * page 1. A LaunchedEffect passes every change of the pager's currentPage to a
 * TabScreenPageCollector built from onPageChange. Any other appointmentId shows only
 * LostRatesScreen, with no tabs or pager.
 */
package ru.garnetix.feature_reviews.add_review.list.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import ru.garnetix.common.entity.Icon
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewListState
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewUI

/**
 * Every callback is nullable and defaults to null, so a caller such as the preview may pass only
 * state. Each callback is forwarded unchanged to the child screen that uses it.
 */
@Composable
fun TabScreen(
    state: ReviewListState,
    onPageChange: ((Int) -> Unit)? = null,
    onRangeChange: ((Int) -> Unit)? = null,
    onItemClicked: ((position: Int) -> Unit)? = null,
    onClose: ((appointmentId: Long, companyId: Int) -> Unit)? = null,
    onTipsClick: ((link: String) -> Unit)? = null,
    onShareClick: ((companyId: Int, name: String) -> Unit)? = null,
    onBookAgainClick: ((appointmentId: Long, companyId: Int, companyName: String, type: String?) -> Unit)? = null,
    onCompanyProfileClick: ((companyId: Int, companyName: String) -> Unit)? = null,
    onDeleteReviewClick: ((reviewUI: ReviewUI) -> Unit)? = null,
    onImageClick: ((icons: List<Icon>, position: Int) -> Unit)? = null,
    onCommentsClick: ((answer: ReviewV2.Answer, company: AddReviewsResponse.Company) -> Unit)? = null,
) {
    // pageCount is a lambda the pager re-reads: it gives 2 pages in tab mode (appointmentId 0L)
    // and 1 otherwise. initialPage applies only when the PagerState is first remembered, so later
    // changes to state.currentPage don't reset it here.
    val pagerState = rememberPagerState(initialPage = state.currentPage, pageCount = {
        if (state.appointmentId == 0L) 2 else 1
    })
    // Tab clicks run outside composition, so the suspend scroll is launched in this scope, which
    // is cancelled when TabScreen leaves the composition.
    val scope = rememberCoroutineScope()

    // Titles are in pager order: index 0 pairs with page 0 (EmptyRatesScreen) and index 1 with
    // page 1 (LostRatesScreen).
    val tabs = listOf(
        stringResource(R.string.you_can_rate),
        stringResource(R.string.lost_rates)
    )

    // Listen to swipes
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the starting currentPage and then each distinct new value. Because
        // the effect is keyed on pagerState, collection restarts only if a different PagerState is
        // remembered.
        snapshotFlow { pagerState.currentPage }.collect(TabScreenPageCollector(onPageChange))
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        content = {
            if (state.appointmentId == 0L) {
                // Both the selected tab and the indicator position come from state.currentPage as
                // held by the caller, not from pagerState.currentPage.
                TabRow(
                    selectedTabIndex = state.currentPage,
                    containerColor = colorResource(R.color.color_window),
                    contentColor = colorResource(R.color.color_text),
                    indicator = { tabPositions ->
                        if (state.currentPage < tabPositions.size) {
                            // Drawn only under the size guard above. With two tabs, a currentPage
                            // of 2 or more would index past tabPositions, so in that case no
                            // indicator is drawn rather than the code throwing.
                            TabRowDefaults.PrimaryIndicator(
                                modifier = with(TabRowDefaults) {
                                    Modifier.tabIndicatorOffset(
                                        currentTabPosition = tabPositions[state.currentPage]
                                    )
                                },
                                width = 80.dp,
                                color = colorResource(R.color.gray_2)
                            )
                        }
                    },
                    divider = {}
                ) {
                    tabs.forEachIndexed { index, title ->
                        Tab(
                            selected = state.currentPage == index,
                            onClick = {
                                scope.launch {
                                    // Tapping a tab marks its page current and scrolls the pager;
                                    // the new page reaches the caller through the snapshotFlow
                                    // above.
                                    scrollToPage(state, index, pagerState)
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            text = { TabScreenRow(title, index, state) }
                        )
                    }
                }

                // This pager is composed only in tab mode, where pageCount is 2, so page is always
                // 0 or 1 and the when needs no else branch.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize()
                ) { page ->
                    when (page) {
                        0 -> EmptyRatesScreen(
                            state = state,
                            onRangeChange = onRangeChange,
                            onClose = onClose,
                            onItemClicked = onItemClicked
                        )

                        1 -> LostRatesScreen(
                            state = state,
                            onTextClick = onTipsClick,
                            onShareClick = onShareClick,
                            onBookAgainClick = onBookAgainClick,
                            onCompanyProfileClick = onCompanyProfileClick,
                            onDeleteReviewClick = onDeleteReviewClick,
                            onIconsClick = onImageClick,
                            onAnswerSelect = onCommentsClick
                        )
                    }
                }
            } else {
                // In single-list mode no pager is composed, so the tab handling above does not
                // apply and the list fills the Column directly.
                LostRatesScreen(
                    state = state,
                    onTextClick = onTipsClick,
                    onShareClick = onShareClick,
                    onBookAgainClick = onBookAgainClick,
                    onCompanyProfileClick = onCompanyProfileClick,
                    onDeleteReviewClick = onDeleteReviewClick,
                    onIconsClick = onImageClick,
                    onAnswerSelect = onCommentsClick
                )
            }
        }
    )
}

@Preview
@Composable
fun TabScreenPreview() {
    // The preview builds a ReviewListState from 0L and leaves every callback null.
    TabScreen(state = ReviewListState(0L))
}
