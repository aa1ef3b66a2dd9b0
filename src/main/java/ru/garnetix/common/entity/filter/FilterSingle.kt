package ru.garnetix.common.entity.filter

import kotlinx.parcelize.Parcelize
import ru.garnetix.common.App
import ru.garnetix.common.R

@Parcelize
data class FilterSingle(
        override val id: Int,
        override var filterValues: List<FilterValue>?,
        override val apiName: String,
        override val name: String,
        override var type: String,
        var filterListItem: FilterListItem? = null,
        val defaultValues: List<DefaultValue>?
) : FilterItem {

    /**
     * Counts as selected whenever the list is non-empty, even if no value has isSelected set.
     */
    override fun isSelected(): Boolean =
        !this.filterValues.isNullOrEmpty()

    val valueTextUI: String
        get() {
            // An empty list or one without a selected value falls back to the default value
            if (filterValues?.isEmpty() != true && filterValues?.any { it.isSelected } != false) {
                // Reached for a null list too, giving "" rather than the default; otherwise shows
                // the selected value's name.
                return filterValues?.firstOrNull { it.isSelected }?.name ?: ""
            }
            return defaultValues?.firstOrNull()?.value
                    ?: App.getString(R.string.empty)
        }
}
