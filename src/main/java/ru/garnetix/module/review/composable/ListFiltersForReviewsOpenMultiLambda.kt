/*
 * Click callback for a multi-value filter that opens the bottom sheet and then sends the filter's
 * nested navigation to that filter's multi-selection route.
 */
package ru.garnetix.module.review.composable

import androidx.navigation.NavHostController

import ru.garnetix.common.entity.dynamic_filter.DynamicFilter

/**
 * Открывает нижний лист и переходит к выбору значений мультифильтра.
 */
internal class ListFiltersForReviewsOpenMultiLambda(
    private val showBottomSheet: () -> Unit,
    private val navControllerFilter: NavHostController,
    private val item: DynamicFilter
) : () -> Unit {
    override fun invoke() {
        // The sheet is shown before navigating. A non-Multi item throws on the cast while the
        // route is being built.
        showBottomSheet()
        navControllerFilter.navigate(
            route = "$NAV_EXECUTOR_FILTER/${(item as DynamicFilter.Multi).name}/multi"
        )
    }
}
