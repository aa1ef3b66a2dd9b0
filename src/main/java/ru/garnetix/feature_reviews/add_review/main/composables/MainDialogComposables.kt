/*
 * Draws a vertically scrolling column with a centred heading, a page indicator, a horizontal pager
 * holding one visit card per entry of the state's visit list, and a tappable text line at the
 * bottom. Data flows in only through the state, and events flow out through three optional
 * callbacks. Pager moves are reported through onPageChange, and card range changes are forwarded
 * unchanged. A tap on the bottom text sends the IDs of the visit at state.currentPage. That tap
 * only targets the visible card if the caller writes reported pages back into the state before the
 * next tap.
 */
package ru.garnetix.feature_reviews.add_review.main.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imeNestedScroll
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import ru.garnetix.common.compose.PagerIndicator
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.common.VisitCard
import ru.garnetix.feature_reviews.add_review.main.mvi.MainReviewState
import ru.garnetix.feature_reviews.add_review.main.mvi.ReviewCardUi

/**
 * Each callback defaults to null, and each is called through a safe call, so a null callback drops
 * its event.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MainReview(
    state: MainReviewState,
    onReviewClick: ((Long, Int) -> Unit)? = null,
    onRangeChange: ((Int) -> Unit)? = null,
    onPageChange: ((Int) -> Unit)? = null,
) {
    val scrollState = rememberScrollState()
    // The page count is a lambda over the state's list, so the pager follows the list size at each
    // read. Four visits give pages 0 to 3, and an empty list gives a pager with no pages.
    val pagerState = rememberPagerState(pageCount = { state.visitsUi.size })
    // The system-bar and keyboard padding come before verticalScroll, so they wrap the scrolled
    // content instead of scrolling with it. imeNestedScroll is the experimental call that needs
    // the opt-in on the function.
    val modifier = Modifier
        .wrapContentHeight()
        .navigationBarsPadding()
        .imePadding()
        .verticalScroll(scrollState)
        .imeNestedScroll()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // Reports every page the pager settles on
        LaunchedEffect(pagerState) {
            // snapshotFlow emits the page held when the effect starts, usually 0, before any
            // swipe. After that it emits only when the value changes. Because the effect is keyed
            // on pagerState, it restarts only if a new pager state is remembered.
            snapshotFlow { pagerState.currentPage }
                .collect { onPageChange?.invoke(it) }
        }
        Box(
            modifier = Modifier.padding(dimensionResource(id = R.dimen.margin_16dp))
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.how_gone_your_visits),
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(id = R.color.color_text),
                    fontSize = textSizeResource(R.dimen.text_size_18sp),
                    fontWeight = FontWeight.Bold,
                    fontFamily = googleSansFamily,
                    textAlign = TextAlign.Center,
                )
                Text(
                    text = stringResource(id = R.string.your_reviews_is_help),
                    modifier = Modifier.fillMaxWidth()
                        .padding(top = dimensionResource(id = R.dimen.margin_4dp)),
                    color = colorResource(id = R.color.gray_2),
                    fontSize = textSizeResource(R.dimen.text_size_12sp),
                    fontFamily = googleSansFamily,
                    textAlign = TextAlign.Center,
                )
            }
        }
        // The indicator reads the same pagerState as the pager below, so both always show the same
        // page.
        PagerIndicator(pagerState, Modifier.align(Alignment.CenterHorizontally))

        // Each page indexes state.visitsUi directly. The index stays in range because the page
        // count is read from that same list.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.margin_8dp))
        ) { page ->
            VisitCard(
                modifier = Modifier,
                visit = state.visitsUi[page],
                onRangeChange = onRangeChange,
                colorResource(id = R.color.white_or_black)
            )
        }

        // The whole Box is the click target, so the padding around the text also accepts taps.
        Box(modifier = Modifier.clickable {
            // getOrNull covers a state.currentPage past the end of the list, such as page 3 after
            // the list shrinks to two entries. In that case visit is null and both IDs fall back
            // to 0.
            val visit = state.visitsUi.getOrNull(state.currentPage)
            onReviewClick?.invoke(visit?.appointmentId ?: 0, visit?.companyId ?: 0)
        }
        ) {
            // Text of the tap target, whose vertical padding enlarges the clickable area.
            Text(
                text = stringResource(id = R.string.do_not_review),
                modifier = Modifier.fillMaxWidth()
                    .padding(vertical = dimensionResource(R.dimen.margin_24dp)),
                color = colorResource(id = R.color.gray_2),
                fontSize = textSizeResource(R.dimen.text_size_14sp),
                fontFamily = googleSansFamily,
                textAlign = TextAlign.Center,
            )
        }
    }
}


@Preview(showBackground = true)
@Composable
fun MainReviewPreview() {
    // The preview uses four identical cards so the pager and indicator have several pages to show.
    // It leaves every callback null, so swipes and taps here reach nothing.
    MainReview(
        state = MainReviewState(
            visitsUi = arrayListOf(
                ReviewCardUi(
                    companyName = "Студия Ромашка",
                    companyIcon = "https://salon.example/ru/profile/demo",
                    dateTime = "2024-03-26 12:15:00",
                    employeeName = "Анна Петрова",
                    servicesNames = "Маникюр с покрытием гель-лак, Стрижка женская",
                    rating = 5
                ),
                ReviewCardUi(
                    companyName = "Студия Ромашка",
                    companyIcon = "https://salon.example/ru/profile/demo",
                    dateTime = "2024-03-26 12:15:00",
                    employeeName = "Анна Петрова",
                    servicesNames = "Маникюр с покрытием гель-лак, Стрижка женская",
                    rating = 5
                ),
                ReviewCardUi(
                    companyName = "Студия Ромашка",
                    companyIcon = "https://salon.example/ru/profile/demo",
                    dateTime = "2024-03-26 12:15:00",
                    employeeName = "Анна Петрова",
                    servicesNames = "Маникюр с покрытием гель-лак, Стрижка женская",
                    rating = 5
                ),
                ReviewCardUi(
                    companyName = "Студия Ромашка",
                    companyIcon = "https://salon.example/ru/profile/demo",
                    dateTime = "2024-03-26 12:15:00",
                    employeeName = "Анна Петрова",
                    servicesNames = "Маникюр с покрытием гель-лак, Стрижка женская",
                    rating = 5
                )
            )
        )
    )
}
