/*
 * Lays out the header block of the review list: an estimation card followed by the filter row,
 * both fed from the state holders and callbacks given to the constructor. The class only forwards
 * data and reads estimation and listFilter while composing, so changes to either redraw the
 * content. The caller owns the sort-expanded flag, the bottom-sheet flag and the sheet type, which
 * are written here only through the remembered lambdas handed to FiltersCompose.
 */
package ru.garnetix.module.review.composable

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.dynamic_filter.DynamicFilter
import ru.garnetix.common.entity.dynamic_filter.FilterValue
import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse

internal class FiltersAnimatedContent(
    private val estimation: State<ReviewsListResponse.Data.Evaluation?>,
    private val awardsData: Company.AwardsData?,
    private val awardsStatus: Boolean,
    private val openVisits: () -> Unit,
    private val listFilter: State<List<DynamicFilter>>,
    private val clearFilter: () -> Unit,
    private val navControllerFilter: NavHostController,
    private val setFilter: (String, String, List<FilterValue>?) -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val showBottomSheetState: MutableState<Boolean>,
    private val typeSheetState: MutableState<Int?>

){
    /**
     * Reading estimation.value and listFilter.value inside this composable subscribes it to both
     * states, so a new evaluation or filter list recomposes the column.
     */
    @Composable
    operator fun invoke(visibilityScope: AnimatedVisibilityScope){
        Column(
            modifier = Modifier.fillMaxWidth(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CardEstimation(
                evaluation = estimation.value,
                awardsData = awardsData,
                awardsStatus = awardsStatus,
                openVisits = openVisits
            )

            FiltersCompose(
                clearFilter = clearFilter,
                filters = listFilter.value,
                // null only reads the current state, otherwise it is set first
                showSortFilter = remember {
                    {
                            // remember without keys keeps this first lambda for the life of the
                            // call site, so it goes on writing to the expandedState object
                            // captured on first composition even if a later instance carries a
                            // different one.
                            show: Boolean? ->
                        if (show != null) {
                            expandedState.value = show
                        }
                        expandedState.value
                    }
                },
                navControllerFilter = navControllerFilter,
                setFilter = setFilter,
                showBottomSheet = remember {
                    {
                        // The showBottomSheet lambda is remembered the same way, so it also keeps
                        // the two state objects it first captured.
                        showBottomSheetState.value = true
                        typeSheetState.value = SHEET_FILTER_REVIEWS
                    }
                },
            )
        }
    }
}
