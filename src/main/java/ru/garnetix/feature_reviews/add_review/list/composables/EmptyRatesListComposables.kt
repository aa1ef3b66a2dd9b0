/*
 * Shows the visits for the add-review flow: a placeholder when the visit list is empty, otherwise
 * a scrolling column of visit cards. Each card reports its position through onItemClicked. A range
 * change on a card first reports that position and then passes the new value on, so the receiver
 * knows which visit the value belongs to. onClose goes straight to each card as its
 * appointment-click handler, and a preview draws the screen with one sample visit.
 */
package ru.garnetix.feature_reviews.add_review.list.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.common.VisitCard
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewListState
import ru.garnetix.feature_reviews.add_review.main.mvi.ReviewCardUi

@Composable
fun EmptyRatesScreen(
    state: ReviewListState, onRangeChange: ((Int) -> Unit)? = null,
    onClose: ((Long, Int) -> Unit)? = null, onItemClicked: ((Int) -> Unit)? = null,
) {
    // The remembered scroll state keeps the list's position across recompositions.
    val listState = rememberLazyListState()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.color_window)),
        contentAlignment = Alignment.TopStart,
    ) {
        // Comparing with true separates null from empty: a null list falls to the else branch,
        // which shows a column holding only the top spacer.
        if (state.visitsUi?.isEmpty() == true) {
            VisitsPlaceHolder(
                stringResource(R.string.there_is_no_visits),
                stringResource(R.string.there_is_no_visits_message_1)
            )
        } else {
            LazyColumn(
                state = listState,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.color_window))
            ) {
                item {
                    Spacer(
                        Modifier.height(
                            dimensionResource(R.dimen.margin_16dp),
                        ),
                    )
                }
                // The count falls back to 0 for a null list, and getOrNull skips any index outside
                // the current list instead of throwing.
                items(state.visitsUi?.size ?: 0) { index ->
                    state.visitsUi?.getOrNull(index)?.let { visit ->
                        VisitCard(
                            modifier = Modifier.clickable {
                                // Both the card click and its range change report the same index,
                                // and each optional callback that is null is skipped.
                                onItemClicked?.invoke(index)
                            },
                            visit = visit,
                            onRangeChange = {
                                onItemClicked?.invoke(index)
                                onRangeChange?.invoke(it)
                            },
                            color = colorResource(id = R.color.white_or_gray_06),
                            onAppointmentClick = onClose,
                        )
                        // This spacer after every card and the one at the top keep equal gaps
                        // above and between cards.
                        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.margin_16dp)))
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun EmptyPreview() {
    // Only visitsUi is set, so the other state parameters keep their defaults and all callbacks
    // stay null.
    EmptyRatesScreen(
        state = ReviewListState(
            visitsUi = arrayListOf(
                ReviewCardUi(
                    appointmentId = 0L,
                    companyId = 0,
                    companyName = "Салон Пример",
                    companyIcon = "https://profile.example/ru/profile/sample_user",
                    companyAddress = null,
                    dateTime = "2024-03-26 12:15:00",
                    employeeName = "Мария Петрова",
                    employeeIcon = null,
                    servicesNames = "Маникюр с покрытием гель-лак, Стрижка женская",
                    rating = 5
                )
            )
        )
    )
}
