/*
 * Click callback that inverts a boolean filter's selection and reports it through setFilter. The
 * key is the filter's type and the key value is its name, with a one-element list holding the
 * flipped value.
 */
package ru.garnetix.module.review.composable

import ru.garnetix.common.entity.dynamic_filter.DynamicFilter
import ru.garnetix.common.entity.dynamic_filter.FilterValue

/**
 * Переключает выбор булева фильтра.
 */
internal class ListFiltersForReviewsToggleBooleanLambda(
    private val setFilter: (
        key: String,
        keyValue: String,
        listFilterValue: List<FilterValue>
    ) -> Unit,
    private val item: DynamicFilter
) : () -> Unit {
    override fun invoke() {
        val filter = item as DynamicFilter.SelectBoolean
        val key = filter.type!!
        val keyValue = filter.name!!
        // The flipped value goes only to setFilter, and filter.value is not reassigned here. A
        // null type, name or value throws through !!.
        val listFilterValue = filter.value?.copy(
            isSelected = !filter.value!!.isSelected
        )
        setFilter(
            key,
            keyValue,
            listOf(
                listFilterValue!!
            )
        )
    }
}
