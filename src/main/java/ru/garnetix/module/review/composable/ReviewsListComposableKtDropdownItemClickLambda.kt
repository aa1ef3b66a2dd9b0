/*
 * Click handler for one dropdown entry: it hides the dropdown through the shared flag, then passes
 * type, name and a reselected value list to setFilter.
 */
package ru.garnetix.module.review.composable

import androidx.compose.runtime.MutableState
import ru.garnetix.common.entity.dynamic_filter.DynamicFilter
import ru.garnetix.common.entity.dynamic_filter.FilterValue

/** Closes the dropdown and applies the filter with only the value at [index] selected. */
internal class ReviewsListComposableKtDropdownItemClickLambda(
    private val setFilter: (String, String, List<FilterValue>?) -> Unit,
    private val item: DynamicFilter,
    private val showRatingFilter: MutableState<Boolean>,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        showRatingFilter.value = false
        // Throws unless item is a Single whose type and name are non-null.
        val type = (item as DynamicFilter.Single).type!!
        val name = item.name!!
        val list = item.valueList?.map { value ->
            if (value.id == item.valueList!![index].id.toString()) {
                value.copy(isSelected = true)
            } else {
                value.copy(isSelected = false)
            }
        }
        setFilter(type, name, list)
    }
}
