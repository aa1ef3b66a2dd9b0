/*
 * Holds a parcelable filter option with its selection state and optional from/to bounds, and
 * converts list items into unselected options.
 */
package ru.garnetix.common.entity.filter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FilterValue(
        val id: String?,
        val name: String?,
        var isSelected: Boolean,
        var from: String? = null,
        var to: String? = null
) : Parcelable

/**
 * A null id or value becomes an empty string, and each resulting option starts unselected.
 */
fun List<FilterListItem>.toFilterValue(): List<FilterValue> =
        map { FilterValue(id = it.id ?: "", name = it.value ?: "", isSelected = false) }
