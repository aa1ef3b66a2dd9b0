/*
 * Tests whether a list item is a FilterSingle, ignoring the list and position arguments entirely.
 */
package ru.garnetix.feature_filter.filter.adapter

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda
import ru.garnetix.common.entity.filter.FilterSingle

class SingleFilterMatcher : Lambda<Boolean>(3), Function3<Any?, List<*>, Int, Boolean> {

    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
        // The type check yields false for a null item.
        return item is FilterSingle
    }

}
