/*
 * Shows filter screens inside a modal bottom sheet using a two-destination navigation graph.
 * BottomSheetFilters starts on the main filter list. Picking a "multi" or "single" filter asks the
 * caller to load that filter's possible values, then navigates to an executor route that carries
 * the filter name and type. That route finds the matching filter in the same list and shows it,
 * and closing it pops back to the main list.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import ru.garnetix.R
import ru.garnetix.common.entity.dynamic_filter.DynamicFilter
import ru.garnetix.common.entity.dynamic_filter.FilterValue
import ru.garnetix.module.review.composable.filersScreen.ExecutorFilterScreen
import ru.garnetix.module.review.composable.filersScreen.MainFilterScreen

/**
 * Wraps ModalBottomSheet with a fixed top padding and container color. A caller can pass its own
 * SheetState to show or hide the sheet from outside instead of using the remembered default.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetNavigation(
    content: @Composable () -> Unit,
    state: SheetState = rememberModalBottomSheetState(),
    onDismissRequest: () -> Unit,
    ) {
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = Modifier.padding(top = 20.dp),
        sheetState = state,
        containerColor = colorResource(id = R.color.gray_07_or_black),
        content = {content()}
    )
}

/**
 * Executor routes are built as prefix/name/type, for example "executor_screen/rating/multi", and
 * must match the pattern registered below.
 */
const val NAV_EXECUTOR_FILTER = "executor_screen"
const val NAV_MAIN_FILTER = "main_filter"

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetFilters(
    clearFilter: () -> Unit,
    loadPossibleValuesFilter: (key: String, filterName: String, callback: () -> Unit) -> Unit,
    setFilter: (key: String, filterName: String, filterList: List<FilterValue>?) -> Unit,
    list: List<DynamicFilter>?,
    navController: NavHostController,
    onCloseScreen: () -> Unit,
) {
    NavHost(
        navController = navController,
        startDestination = NAV_MAIN_FILTER
    ) {
        composable(
            route = NAV_MAIN_FILTER
        ) {
            // The sort option is not listed among the filters
            val listFilters = list?.filter { it.name != "reviews_list_sort" }
            MainFilterScreen(
                setFilter = setFilter,
                list = listFilters,
                onCloseClick = { onCloseScreen() },
                onOpenSelect = { filterName, type ->
                    if (type == "multi") {
                        // The callback passed here is empty, so navigation happens right after the
                        // load is requested, not after it finishes. Types other than "multi" and
                        // "single" do nothing.
                        loadPossibleValuesFilter.invoke("multi", filterName) {}
                        navController.navigate("$NAV_EXECUTOR_FILTER/$filterName/multi")
                    } else if (type == "single") {
                        loadPossibleValuesFilter.invoke("single", filterName) {}
                        navController.navigate("$NAV_EXECUTOR_FILTER/$filterName/single")
                    }
                },
                clearFilter = clearFilter
            )
        }
        // The two path arguments are read back as strings, and either can be null if the entry has
        // no arguments.
        composable(
            route = "$NAV_EXECUTOR_FILTER/{filter_name}/{filter_type}"
        ) { backStackEntry ->
            val filterName = backStackEntry.arguments?.getString("filter_name")
            val filterType = backStackEntry.arguments?.getString("filter_type")
            // Matches on both subtype and name and keeps the first hit. An unknown type, a missing
            // name or a null list gives null.
            val selectedFilter = list?.filter {
                if (filterType == "multi") {
                    it is DynamicFilter.Multi && it.name == filterName
                } else if (filterType == "single") {
                    it is DynamicFilter.Single && it.name == filterName
                } else {
                    false
                }
            }?.firstOrNull()

            // The safe cast returns null instead of throwing, so ExecutorFilterScreen must handle
            // a null filter.
            val typedFilter = if (filterType == "multi") {
                selectedFilter as? DynamicFilter.Multi
            } else if (filterType == "single") {
                selectedFilter as? DynamicFilter.Single
            } else {
                null
            }
            // Closing pops back to the main filter screen and leaves the sheet open.
            ExecutorFilterScreen(
                setFilter = setFilter,
                filter = typedFilter,
                onClickClose = { navController.popBackStack() }
            )
        }
    }
}
