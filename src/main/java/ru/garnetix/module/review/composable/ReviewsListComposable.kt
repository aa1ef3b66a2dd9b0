/*
 * Renders a reviews screen in Jetpack Compose: a lazy column whose first item is a header,
 * followed by paged reviews or an empty-state item, plus a sort dropdown and a horizontal row of
 * filter chips. ReviewsListComposable reads the response state, the filter list and the estimation
 * from ReviewsViewModel and hands them to the header. The header also receives the MutableState
 * holders for the sort menu and the bottom sheet, and this function reads the same holders to
 * decide whether to show the filter sheet. FiltersCompose draws the title with the sort menu and
 * then calls ListFiltersForReviews for the chips. Sort choices leave through the setFilter
 * callback, and nothing here stores filters itself.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.paging.compose.collectAsLazyPagingItems
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import ru.garnetix.R
import ru.garnetix.beauty.business.feature_photo_preview.models.PhotoUi
import ru.garnetix.common.compose.crop
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.entity.Appointment
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.dynamic_filter.DynamicFilter
import ru.garnetix.common.entity.dynamic_filter.FilterValue
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.module.review.ReviewUI
import ru.garnetix.module.review.ReviewsViewModel

/**
 * Value of sheetNumber that opens the filter bottom sheet; the when below matches no other value,
 * so any other number shows no sheet.
 */
const val SHEET_FILTER_REVIEWS = 1

/**
 * Builds the whole reviews list screen. On each composition it launches a restore of
 * viewModel.movingByPosition, collects the paged reviews and picks which LazyListState drives the
 * column, and after composing it re-requests the current scroll position. The callbacks are only
 * handed on, to the header, the review rows, the empty-state content and the filter sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReviewsListComposable(
    viewModel: ReviewsViewModel,
    data: Company.AwardsData?,
    setFilter: (name: String, type: String, value: List<FilterValue>?) -> Unit,
    isShowOwnerView: Boolean,
    navControllerFilter: NavHostController,
    loadPossibleValuesFilter: (name: String, type: String, callback: () -> Unit) -> Unit,
    clickPhoto: (list: List<PhotoUi>, position: Int) -> Unit,
    openVisits: () -> Unit,
    onClickRepeat: (Appointment) -> Unit,
    openWorker: (id: Int) -> Unit,
    openServices: (services: List<AddReviewsResponse.Service?>?) -> Unit,
    clearFilter: () -> Unit,
    clickComments: (answer: ReviewV2.Answer?) -> Unit,
    clickDelete: (review: ReviewUI) -> Unit
) {
    val responseState = viewModel.state.observeAsState()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // Launched on every composition. While the view model holds a nonzero saved position, the list
    // jumps there, and once the first visible index matches, the position is reset to 0 so later
    // compositions stop scrolling. Example: movingByPosition 5 scrolls to item 5; if the first
    // visible index is then 5, setPosition(0) clears it.
    scope.launch {
        if (viewModel.movingByPosition != 0) {
            listState.scrollToItem(viewModel.movingByPosition)
        }
        if (listState.firstVisibleItemIndex == viewModel.movingByPosition) {
            viewModel.setPosition(0)
        }
    }
    // Null until the view model's state has a value; with a null list the column shows only the
    // header.
    val list = responseState.value?.list?.collectAsLazyPagingItems()
    // Recreated only when the item count changes, copying listState's index and offset at that
    // moment. It drives the column only while the loaded list is empty, so the empty-state content
    // never scrolls listState itself.
    val firstScroll = remember(list?.itemCount) {
        LazyListState(
            listState.firstVisibleItemIndex,
            listState.firstVisibleItemScrollOffset,
        )
    }

    // Plain holders, not state, so they restart at 0 on every recomposition; the header's
    // graphicsLayer updates them on each frame without recomposing.
    val scrolledY = Ref.FloatRef()
    val previousOffset = Ref.IntRef()
    val filterState = viewModel.filterState.collectAsState()
    val estimation = viewModel.estimation.collectAsState()
    // Passed to the header as expanded, so the header and this function share one menu flag.
    val sortMenuExpanded = remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    )
    val isBottomSheetOpen = remember { mutableStateOf(false) }
    val sheetNumber = remember { mutableStateOf<Int?>(null) }
    val hasEstimation = remember { mutableStateOf(false) }

    // Recomputed on every composition so the flag passed to the header as visibilityHeader follows
    // the estimation flow, false whenever the estimation is null.
    hasEstimation.value = estimation.value != null

    // The header receives isBottomSheetOpen and sheetNumber as showBottomSheet and typeSheet, and
    // this block reads them back to decide which sheet to compose.
    if (isBottomSheetOpen.value) {
        when (sheetNumber.value) {
            SHEET_FILTER_REVIEWS -> {
                BottomSheetNavigation(
                    content = {
                        BottomSheetFilters(
                            clearFilter, loadPossibleValuesFilter, setFilter,
                            filterState.value, navControllerFilter
                        ) {
                            // Closing from the filters content only clears the open flag, whereas
                            // dismissing the sheet also pops the filter navigation back to
                            // NAV_MAIN_FILTER.
                            isBottomSheetOpen.value = false
                        }
                    },
                    state = sheetState,
                    onDismissRequest = {
                        navControllerFilter.popBackStack(NAV_MAIN_FILTER, inclusive = false)
                        isBottomSheetOpen.value = false
                    }
                )
            }
        }
    }

    // A 16dp start and an 8dp end from resources and no vertical padding, applied to every item
    // including the header.
    val paddingValuesEmpty = PaddingValues(
        start = dimensionResource(id = R.dimen.margin_16dp),
        top = 0.dp,
        end = dimensionResource(id = R.dimen.margin_8dp),
        bottom = 0.dp
    )
    // Uses listState except when the paged list has loaded with zero items; then firstScroll takes
    // over.
    LazyColumn(
        state = if (list == null || list.itemCount != 0) listState else firstScroll,
        contentPadding = paddingValuesEmpty,
        reverseLayout = false
    ) {
        item {
            ReviewsListHeaderItem(
                state = responseState,
                scrolledY = scrolledY,
                listState = listState,
                previousOffset = previousOffset,
                visibilityHeader = hasEstimation,
                estimation = estimation,
                awardsData = data,
                awardsStatus = isShowOwnerView,
                openVisits = openVisits,
                listFilter = filterState,
                clearFilter = clearFilter,
                navControllerFilter = navControllerFilter,
                setFilter = setFilter,
                expanded = sortMenuExpanded,
                showBottomSheet = isBottomSheetOpen,
                typeSheet = sheetNumber
            )
        }
        // Loaded but empty: an empty-state item is added only once paging is idle, and which one
        // depends on whether any filter is active.
        if (list != null && list.itemCount == 0) {
            // true when at least one filter narrows the result
            var filterSelected = false
            // filterSelected becomes true if any multi value is selected, the rating sort holds a selected
            // value other than "date_desc", or a boolean filter is on. ListFiltersForReviews
            // applies the same rule to hasFilters.
            for (filter in filterState.value) {
                when (filter) {
                    is DynamicFilter.Multi ->
                        filter.valueList?.forEach { value ->
                            if (value.isSelected) {
                                filterSelected = true
                            }
                        }

                    is DynamicFilter.Single -> if (filter.name == "reviews_list_sort_rating")
                        filter.valueList?.forEach { value ->
                            if (value.isSelected) {
                                if (value.id != "date_desc") {
                                    filterSelected = true
                                }
                            }
                        }

                    is DynamicFilter.SelectBoolean -> {
                        if (filter.value?.isSelected == true) filterSelected = true
                    }
                }
            }
            // While any load is still running, nothing follows the header. When idle, an active
            // filter gives content built with clearFilter, and otherwise ReviewsListItemCard is
            // shown.
            if (filterSelected && list.loadState.isIdle) {
                item {
                    ReviewsListItemContent(clearFilter)(this)
                }
            } else if (list.loadState.isIdle) {
                item {
                    ReviewsListItemCard()
                }
            }
        } else {
            // One slot per paged index, with a null list giving zero slots; each row receives the
            // whole list and its index.
            items(list?.itemCount ?: 0) { index ->
                ReviewsListItems(
                    list = list,
                    index = index,
                    clickPhoto = clickPhoto,
                    onClickRepeat = onClickRepeat,
                    openWorker = openWorker,
                    openServices = openServices,
                    clickDelete = clickDelete,
                    clickComments = clickComments
                )
            }
        }
    }
    // Runs after every successful composition and asks the list to put the current first item and
    // offset at the top on the next remeasure, so a change in the paged data does not shift the
    // visible position.
    SideEffect {
        listState.requestScrollToItem(
            listState.firstVisibleItemIndex,
            listState.firstVisibleItemScrollOffset
        )
    }
}

/**
 * Draws the section title with the current sort choice and its dropdown, then the filter chip row.
 * The label comes from the selected value of the "reviews_list_sort" Single filter, and picking a
 * menu entry sends that filter back through setFilter with exactly one value selected.
 * showSortFilter works as both setter and getter of the menu: true and false open and close it,
 * and null is passed to read the Boolean that drives expanded.
 */
@Composable
internal fun FiltersCompose(
    clearFilter: () -> Unit,
    navControllerFilter: NavHostController,
    filters: List<DynamicFilter>?,
    showSortFilter: (Boolean?) -> Boolean,
    setFilter: (name: String, type: String, value: List<FilterValue>?) -> Unit,
    showBottomSheet: () -> Unit
) {
    // Holds a string resource id. It is rewritten on each composition whenever a
    // "reviews_list_sort" filter is present, and otherwise keeps its last value, newest_first at
    // first.
    val text = remember { mutableIntStateOf(R.string.newest_first) }
    /**
     * 0 = новые
     * 1 = старые
     * 2 = негативные
     * 3 = позитивные
     * */
    val listItemSort = listOf(
        (R.string.newest_first to "date_desc"),
        (R.string.oldest_first to "date_asc"),
        (R.string.negative_first to "data_negative"),
        (R.string.positive_first to "data_positive")
    )
    // Only the first selected value counts; no selected value, or an id outside the four pairs,
    // falls back to newest_first.
    filters?.forEach { item ->
        if (item is DynamicFilter.Single) {
            if (item.name == "reviews_list_sort") {
                when (item.valueList?.firstOrNull { it.isSelected }?.id) {
                    "date_desc" -> {
                        text.value = R.string.newest_first
                    }

                    "data_positive" -> {
                        text.value = R.string.positive_first
                    }

                    "data_negative" -> {
                        text.value = R.string.negative_first
                    }

                    "date_asc" -> {
                        text.value = R.string.oldest_first
                    }

                    else -> {
                        text.value = R.string.newest_first
                    }
                }
            }
        }
    }
    Row(
        modifier = Modifier.padding(
            top = dimensionResource(id = R.dimen.margin_24dp),
            end = dimensionResource(id = R.dimen.margin_8dp),
            bottom = dimensionResource(id = R.dimen.margin_8dp),
        ).fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.ratings_and_reviews).uppercase(),
            color = colorResource(id = R.color.gray_2),
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = googleSansFamily
        )
        // The control and the menu are drawn only inside this loop, so without a
        // "reviews_list_sort" filter the right side stays empty.
        Box(contentAlignment = Alignment.TopStart) {
            filters?.forEach { item ->
                if (item is DynamicFilter.Single) {
                    if (item.name == "reviews_list_sort") {
                        Row(
                            modifier = Modifier.clickable {
                                showSortFilter(true)
                            },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = stringResource(id = text.value),
                                modifier = Modifier
                                    .padding(start = 12.dp)
                                    .weight(1f, false),
                                color = colorResource(id = R.color.blue),
                                fontSize = 16.sp,
                                fontFamily = googleSansFamily,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                            Icon(
                                painter = painterResource(R.drawable.chevron_up_chevron_down),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(start = 8.dp)
                                    .size(12.dp),
                                tint = colorResource(R.color.blue)
                            )
                        }
                        // Its expanded value comes from showSortFilter(null), and dismissing calls
                        // showSortFilter(false).
                        DropdownMenu(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .crop(top = 8.dp)
                                .background(colorResource(R.color.white_or_gray_06)),
                            expanded = showSortFilter(null),
                            onDismissRequest = { showSortFilter(false) }
                        ) {
                            // Each entry resends the sort filter's values with "data_useful"
                            // removed, marking isSelected only on the id paired with that entry,
                            // then closes the menu. Choosing index 1 leaves only "date_asc"
                            // selected.
                            listItemSort.forEachIndexed { index, _ ->
                                DropdownMenuItem(
                                    text = {
                                        ReviewsListComposableKtFiltersComposeItemTextLambda(listItemSort, index)()
                                    },
                                    onClick = {
                                        setFilter(
                                            "single", "reviews_list_sort",
                                            (item).valueList
                                                ?.filter {
                                                    it.id != "data_useful"
                                                }
                                                ?.map { value ->
                                                    value.copy(isSelected = value.id == listItemSort[index].second)
                                                }
                                        )
                                        showSortFilter(false)
                                    }
                                )
                                // Dividers go only between entries: with four entries they follow
                                // indexes 0, 1 and 2.
                                if (listItemSort.size - 1 > index)
                                    HorizontalDivider(
                                        color = colorResource(R.color.gray_6)
                                    )
                            }
                        }
                    }
                }
            }
        }
    }

    ListFiltersForReviews(
        clearFilter,
        navControllerFilter,
        filters,
        setFilter,
        showBottomSheet
    )
}

/**
 * Shows the filters as a horizontal row. A leading item is built from clearFilter and hasFilters,
 * then one item follows per filter other than the "reviews_list_sort" Single, then a trailing
 * FilterCardItem that receives showBottomSheet.
 */
@Composable
private fun ListFiltersForReviews(
    clearFilter: () -> Unit,
    navControllerFilter: NavHostController,
    filters: List<DynamicFilter>?,
    setFilter: (name: String, type: String, value: List<FilterValue>?) -> Unit,
    showBottomSheet: () -> Unit
) {
    val listState = rememberLazyListState()
    val hasFilters = remember { mutableStateOf(false) }
    // Single filters with any other name never count, and a null filter list gives false. Example:
    // a rating sort with only "date_desc" selected and nothing else set gives false.
    hasFilters.value = filters?.any { filter ->
        when (filter) {
            is DynamicFilter.Multi -> filter.valueList?.any { it.isSelected } == true
            is DynamicFilter.Single -> if (filter.name == "reviews_list_sort_rating")
                filter.valueList?.any { it.isSelected && it.id != "date_desc" } == true
            else false
            is DynamicFilter.SelectBoolean -> filter.value?.isSelected == true
        }
    } == true
    LazyRow(
        state = listState,
        reverseLayout = false,
        verticalAlignment = Alignment.CenterVertically
    ) {
        item {
            ReviewsListComposableKtListFiltersForReviewsItemLambda(clearFilter, hasFilters)(this)
        }
        // The plain sort filter is already drawn as the dropdown in FiltersCompose, so it is
        // dropped here, while "reviews_list_sort_rating" stays in the row.
        val displayFilters = filters?.filter { item ->
            item !is DynamicFilter.Single || item.name != "reviews_list_sort"
        } ?: emptyList()

        items(
            count = displayFilters.size,
            contentType = ItemContentTypeLambda(DefaultContentTypeLambda, displayFilters)
        ) { index ->
            ListFiltersForReviewsItem(displayFilters, setFilter, showBottomSheet, navControllerFilter)(this, index)
        }
        // Always the last item, present even when the filter list is null or empty.
        item {
            with(FilterCardItem(showBottomSheet)) { invoke() }
        }
    }
}
