package ru.garnetix.module.review.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import ru.garnetix.R
import ru.garnetix.common.compose.crop
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.rippleClickable
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.dynamic_filter.DynamicFilter
import ru.garnetix.common.entity.dynamic_filter.FilterValue
import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse
import ru.garnetix.module.review.ReviewListState

/**
 * Head of the reviews list: the rating card and the filter chips, moving at half the scroll speed.
 * It slides in once an estimation has arrived; 250dp tall once the list is loaded, else 170dp.
 */
@Composable
internal fun ReviewsListHeader(
    responseState: State<ReviewListState?>,
    scrolledY: Float,
    listState: LazyListState,
    previousOffset: Int,
    hasEstimation: MutableState<Boolean>,
    estimation: State<ReviewsListResponse.Data.Evaluation?>,
    awardsData: Company.AwardsData?,
    isShowOwnerView: Boolean,
    openVisits: () -> Unit,
    filterState: State<List<DynamicFilter>>,
    clearFilter: () -> Unit,
    navControllerFilter: NavHostController,
    setFilter: (type: String, name: String, value: List<FilterValue>?) -> Unit,
    bottomSheetOpened: MutableState<Boolean>,
    isBottomSheetOpen: MutableState<Boolean>,
    sheetNumber: MutableState<Int?>
) {
    var scrolled = scrolledY
    var previous = previousOffset
    val visible = responseState.value?.list != null
    Column(
        modifier = Modifier
            .graphicsLayer {
                scrolled += (listState.firstVisibleItemScrollOffset - previous).toFloat()
                translationY = scrolled * 0.5f
                previous = listState.firstVisibleItemScrollOffset
            }
            .height(if (visible) 250.dp else 170.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AnimatedVisibility(visible = hasEstimation.value, enter = slideInVertically()) {
            Column(modifier = Modifier.fillMaxWidth()) {
                CardEstimation(
                    evaluation = estimation.value,
                    awardsData = awardsData,
                    awardsStatus = isShowOwnerView,
                    openVisits = openVisits
                )
                FiltersCompose(
                    clearFilter = clearFilter,
                    navControllerFilter = navControllerFilter,
                    filters = filterState.value,
                    showSortFilter = { open ->
                        if (open != null) bottomSheetOpened.value = open
                        bottomSheetOpened.value
                    },
                    setFilter = setFilter,
                    showBottomSheet = {
                        isBottomSheetOpen.value = true
                        sheetNumber.value = SHEET_FILTER_REVIEWS
                    }
                )
            }
        }
    }
}

/** One entry of the sort menu: the label of listItemSort[index]. */
@Composable
internal fun ListSortItemText(listItemSort: List<Pair<Int, String>>, index: Int) {
    Text(
        text = stringResource(listItemSort[index].first),
        color = colorResource(R.color.color_text),
        fontSize = 16.sp,
        fontFamily = googleSansFamily
    )
}

/** The red "clear filters" chip; it shrinks to nothing while no filter is selected. */
@Composable
internal fun ClearFiltersItem(clearFilter: () -> Unit, hasFilters: MutableState<Boolean>) {
    Card(
        modifier = Modifier
            .padding(end = if (hasFilters.value) 8.dp else 1.dp)
            .animateContentSize()
            .width(if (hasFilters.value) Dp.Unspecified else 0.dp)
            .clip(RoundedCornerShape(12.dp))
            .rippleClickable { clearFilter() },
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.neon_red_for_clear_filters))
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier.padding(8.dp),
            tint = colorResource(R.color.red)
        )
    }
}

/** The last chip: opens the filter sheet. */
@Composable
internal fun FiltersTrailingItem(showBottomSheet: () -> Unit) {
    Card(
        onClick = { showBottomSheet() },
        modifier = Modifier.padding(end = 8.dp),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.white_or_gray_06))
    ) {
        ReviewsListFilterRow()
    }
}

/**
 * A chip for one filter: the rating filter picks all / positive / negative from a menu, a yes/no
 * filter toggles on tap, a multi filter shows its first selected value (only while any is
 * selected) and opens its list in the filter sheet.
 */
@Composable
internal fun FilterChipItem(
    filter: DynamicFilter,
    setFilter: (type: String, name: String, value: List<FilterValue>?) -> Unit,
    showBottomSheet: () -> Unit,
    navControllerFilter: NavHostController
) {
    when (filter) {
        is DynamicFilter.Single -> RatingFilterChip(filter, setFilter)
        is DynamicFilter.SelectBoolean -> {
            val selected = filter.value?.isSelected == true
            FilterChip(selected, onClick = {
                val value = filter.value ?: return@FilterChip
                setFilter(filter.type!!, filter.name!!, listOf(value.copy(isSelected = !value.isSelected)))
            }) { color ->
                ChipText(
                    stringResource(
                        if (filter.name == DynamicFilter.FILTER_ONLY_PHOTO_NAME) R.string.with_photos_only
                        else R.string.with_responses_only
                    ),
                    color
                )
            }
        }
        is DynamicFilter.Multi -> {
            val first = filter.valueList?.firstOrNull { it.isSelected } ?: return
            Card(
                onClick = {
                    showBottomSheet()
                    navControllerFilter.navigate("$NAV_EXECUTOR_FILTER/${filter.name}/multi")
                },
                modifier = Modifier.padding(end = 8.dp),
                colors = CardDefaults.cardColors(colorResource(R.color.blue))
            ) {
                Row(
                    modifier = Modifier.padding(vertical = 8.dp, horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = first.value ?: "",
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .widthIn(max = 180.dp),
                        color = colorResource(R.color.white),
                        fontFamily = googleSansFamily,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Icon(
                        painter = painterResource(R.drawable.arrow_down_11dp_x_6dp),
                        modifier = Modifier.padding(start = dimensionResource(R.dimen.margin_8dp)),
                        contentDescription = "",
                        tint = colorResource(R.color.white)
                    )
                }
            }
        }
    }
}

private val ratingOptions = listOf(
    R.string.all_ratings to DynamicFilter.RATING_ALL_ID,
    R.string.positive_only to DynamicFilter.RATING_POSITIVE_ID,
    R.string.negative_only to DynamicFilter.RATING_NEGATIVE_ID
)

@Composable
private fun RatingFilterChip(
    filter: DynamicFilter.Single,
    setFilter: (type: String, name: String, value: List<FilterValue>?) -> Unit
) {
    val selectedId = filter.valueList?.firstOrNull { it.isSelected }?.id
    val label = when (selectedId) {
        DynamicFilter.RATING_POSITIVE_ID -> R.string.positive_only
        DynamicFilter.RATING_NEGATIVE_ID -> R.string.negative_only
        else -> R.string.all_ratings
    }
    val expanded = remember { mutableStateOf(false) }
    Box {
        FilterChip(label != R.string.all_ratings, onClick = { expanded.value = true }) { color ->
            ChipText(stringResource(label), color)
        }
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier
                .crop(top = 8.dp)
                .background(colorResource(R.color.white_or_gray_06))
        ) {
            ratingOptions.forEachIndexed { index, (text, id) ->
                DropdownMenuItem(
                    text = { ChipText(stringResource(text), colorResource(R.color.color_text), 16) },
                    onClick = {
                        expanded.value = false
                        setFilter(
                            filter.type!!, filter.name!!,
                            filter.valueList?.map { it.copy(isSelected = it.id == id) }
                        )
                    }
                )
                if (index < ratingOptions.size - 1) HorizontalDivider(color = colorResource(R.color.gray_6))
            }
        }
    }
}

/** A chip whose text and background fade between the selected (blue) and idle looks. */
@Composable
private fun FilterChip(selected: Boolean, onClick: () -> Unit, content: @Composable (Color) -> Unit) {
    val text by animateColorAsState(
        colorResource(if (selected) R.color.white else R.color.color_text),
        animationSpec = tween(1000), label = "colorText"
    )
    val container by animateColorAsState(
        colorResource(if (selected) R.color.blue else R.color.white_or_gray_06),
        animationSpec = tween(1000), label = "colorContainer"
    )
    Card(
        onClick = onClick,
        modifier = Modifier.padding(end = 8.dp),
        colors = CardDefaults.cardColors(container)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) { content(text) }
    }
}

@Composable
private fun ChipText(text: String, color: Color, size: Int = 14) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 4.dp),
        color = color,
        fontSize = size.sp,
        fontFamily = googleSansFamily
    )
}
