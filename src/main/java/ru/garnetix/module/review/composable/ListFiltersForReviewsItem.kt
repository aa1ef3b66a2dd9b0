/*
 * Renders one chip of the review filter row, chosen by the kind of filter found at the given
 * index. A single-choice filter becomes a rating chip whose label is derived from the id of its
 * selected value. Its colours animate between plain and highlighted over one second. A
 * multi-choice filter shows a chip only when some value is selected, and its tap goes to a lambda
 * that holds the sheet callback and the nav controller. A boolean filter's chip passes setFilter
 * and the item to its click lambda. The chip itself remembers only the rating label resource and
 * an open flag.
 */
package ru.garnetix.module.review.composable

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import ru.garnetix.R
import ru.garnetix.common.entity.dynamic_filter.DynamicFilter
import ru.garnetix.common.entity.dynamic_filter.FilterValue

internal class ListFiltersForReviewsItem(
    private val items: List<DynamicFilter>,
    private val setFilter: (String, String, List<FilterValue>?) -> Unit,
    private val showBottomSheet: () -> Unit,
    private val navControllerFilter: NavHostController,
){
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be in 0 until items.size, otherwise items[index] throws
        // IndexOutOfBoundsException.
        when (val item = items[index]) {
            is DynamicFilter.Single -> {
                // The value is overwritten on every composition below, so the initial all_ratings
                // matters only until that first write; the remembered holder is what the content
                // receives.
                val selectListResource = remember { mutableIntStateOf(R.string.all_ratings) }
                // Id of the first selected value; null when valueList is null or nothing is
                // selected.
                val selectedItem = item.valueList?.firstOrNull { it.isSelected }?.id

                // Example: "data_positive" gives positive_only and "data_negative" gives
                // negative_only. Null or any other id falls back to all_ratings, which counts as
                // no active filter just below.
                selectListResource.intValue = when(selectedItem){
                    "data_positive" -> R.string.positive_only
                    "data_negative" -> R.string.negative_only
                    else -> R.string.all_ratings
                }
                val isFilterSelected = selectListResource.intValue != R.string.all_ratings
                // One remembered flag shared by the card's click lambda and the content's
                // showRatingFilter, so both act on the same state.
                val selectElement = remember { mutableStateOf(false) }

                // Order of the rating options handed to the content as listPossibleValue.
                val list = listOf(
                    R.string.all_ratings,
                    R.string.positive_only,
                    R.string.negative_only
                )

                // Kept as a State rather than delegated, because the content receives the animated
                // state itself. The container colour below is unwrapped with by since cardColors
                // takes a plain Color. Both animate over 1000 ms whenever isFilterSelected
                // changes.
                val colorText = animateColorAsState(
                    if (isFilterSelected) colorResource(id = R.color.white) else colorResource(
                        id = R.color.color_text
                    ), animationSpec = tween(1000), label = "colorText"
                )

                val colorContainer by animateColorAsState(
                    if (isFilterSelected) colorResource(id = R.color.blue) else colorResource(id = R.color.white_or_gray_06),
                    animationSpec = tween(1000), label = "colorContainer"
                )

                Card(
                    onClick = ReviewsListComposableKtShowRatingLambda(selectElement),
                    modifier = Modifier
                        .padding(
                            end = 8.dp,
                        ),
                    colors = CardDefaults.cardColors(colorContainer)
                ) {
                    ListFiltersForReviewsRatingContent(
                        animatedTextColor = colorText,
                        stateSelect = selectListResource,
                        showRatingFilter = selectElement,
                        listPossibleValue = list,
                        setFilter = setFilter,
                        item = item
                    )(this)

                }
            }
            is DynamicFilter.Multi -> {
                // A null valueList counts as unselected, and with nothing selected this branch
                // emits no chip, so the multi filter is absent from the row.
                val isFilterSelected = item.valueList?.any { it.isSelected } ?: false
                if (isFilterSelected) {
                    // The sheet is shown before navigating to the executor screen of this filter.
                    Card(
                        onClick = ListFiltersForReviewsOpenMultiLambda(showBottomSheet, navControllerFilter, item),
                        modifier = Modifier
                            .padding(
                                end = 8.dp,
                            ),
                        colors = CardDefaults.cardColors(colorResource(id = R.color.blue))
                    ) {
                        with(FilterValueContent(item)) { invoke() }

                    }
                }
            }
            is DynamicFilter.SelectBoolean -> {
                // A null value counts as unselected and gives the plain text and container
                // colours.
                val isFilterSelected = item.value?.isSelected ?: false
                val colorText = animateColorAsState(
                    if (isFilterSelected) colorResource(id = R.color.white) else colorResource(
                        id = R.color.color_text
                    ), animationSpec = tween(1000), label = "colorText"
                )

                val colorContainer by animateColorAsState(
                    if (isFilterSelected) colorResource(id = R.color.blue) else colorResource(id = R.color.white_or_gray_06),
                    animationSpec = tween(1000), label = "colorContainer"
                )

                // A tap flips the boolean filter's value.
                Card(
                    onClick = ListFiltersForReviewsToggleBooleanLambda(setFilter, item),
                    modifier = Modifier
                        .padding(
                            end = 8.dp,
                        ),
                    colors = CardDefaults.cardColors(colorContainer)
                ) {
                    // this is the Card's content scope, passed on to the label.
                    ListFiltersForReviewsBooleanLabel(item, colorText)(this)

                }
            }
        }
    }
}
