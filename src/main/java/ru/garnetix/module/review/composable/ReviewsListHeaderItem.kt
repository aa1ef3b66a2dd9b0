/*
 * Renders the reviews list header as a lazy-list item. It is a column shifted with a parallax
 * effect as the list scrolls, with the filter and rating block sliding in when the header
 * visibility flag is set. Scroll progress accumulates in the caller-owned scrolledY and
 * previousOffset refs. The same ref instances must therefore be passed on every composition to
 * keep the offset continuous.
 */
package ru.garnetix.module.review.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import kotlin.jvm.internal.Ref
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.dynamic_filter.DynamicFilter
import ru.garnetix.common.entity.dynamic_filter.FilterValue
import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse
import ru.garnetix.module.review.ReviewListState

@Composable
internal fun LazyItemScope.ReviewsListHeaderItem(
     state: State<ReviewListState?>,
     scrolledY: Ref.FloatRef,
     listState: LazyListState,
     previousOffset: Ref.IntRef,
     visibilityHeader: MutableState<Boolean>,
     estimation: State<ReviewsListResponse.Data.Evaluation?>,
     awardsData: Company.AwardsData?,
     awardsStatus: Boolean,
     openVisits:  () -> Unit,
     listFilter: State<List<DynamicFilter>>,
     clearFilter:  () -> Unit,
     navControllerFilter: NavHostController,
     setFilter:  (String, String, List<FilterValue>?) -> Unit,
     expanded: MutableState<Boolean>,
     showBottomSheet: MutableState<Boolean>,
     typeSheet: MutableState<Int?>
) {
        // A non-null list means reviews are present, so the header takes 250dp; otherwise it
        // shrinks to 170dp.
        val visible = state.value?.list != null
        Column(modifier = Modifier
            // Parallax: the header moves at half the scroll speed
            .graphicsLayer {
                // Only the change in offset since the last frame is added. For example, if the
                // offset moves from 0 to 40, scrolledY grows by 40 and translationY becomes 20.
                // Reading the offset inside graphicsLayer updates the layer without recomposing
                // the column.
                scrolledY.element += (listState.firstVisibleItemScrollOffset - previousOffset.element).toFloat()
                translationY = scrolledY.element * 0.5f
                // Storing the current offset makes the next frame add only the newly scrolled
                // distance rather than the whole offset again.
                previousOffset.element = listState.firstVisibleItemScrollOffset
            }

            .height(if (visible) 250.dp else 170.dp)
            .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // FiltersAnimatedContent returns a function that is applied to this
            // AnimatedVisibilityScope. The filters slide in vertically each time visibilityHeader
            // turns true.
            AnimatedVisibility(visible = visibilityHeader.value,
                enter = slideInVertically(),
                content = { FiltersAnimatedContent(

                    estimation = estimation,
                    awardsData = awardsData,
                    awardsStatus = awardsStatus,
                    openVisits = openVisits,
                    listFilter = listFilter,
                    clearFilter = clearFilter,
                    navControllerFilter = navControllerFilter,
                    setFilter = setFilter,
                    expandedState = expanded,
                    showBottomSheetState = showBottomSheet,
                    typeSheetState = typeSheet


                )(this) }
            )
        }
}
