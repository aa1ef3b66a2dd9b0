/*
 * Describes a multiple-choice filter and derives the text the UI shows for it from its current
 * values. When no value is selected, valueTextUI falls back to the first default value's text, or
 * the "all" string if there is none.
 */
package ru.garnetix.common.entity.filter

import kotlinx.parcelize.Parcelize
import ru.garnetix.common.App
import ru.garnetix.common.R

@Parcelize
data class FilterMulti(

    override val id: Int,
    override var filterValues: List<FilterValue>?,
    override val apiName: String,
    override val name: String,
    override var type: String,
    val defaultValues: List<DefaultValue>?,

    ) : FilterItem {

    /**
     * An empty list and a list in which nothing is marked selected both count as no selection.
     */
    val valueTextUI: String
        get() {
            // нет выбранных фильтров
            if (filterValues?.isEmpty() == true || filterValues?.filter { it.isSelected }?.isEmpty() == true)
                return defaultValues?.getOrNull(0)?.value ?: App.getString(R.string.all)

            return App.getFormattedString(R.string.selected, "${filterValues?.size}")
        }

    val descriptionUI: String
        get() {
            var r = ""
            val filterValues = filterValues?.map { it.name } ?: listOf()
            // Joins names with comma and space and adds no trailing separator, so names Red and
            // Blue give "Red, Blue", and a null list gives "".
            filterValues.forEachIndexed { i, s -> r += s.let { if (i + 1 != filterValues.size) "$it, " else it } }
            return r
        }

    /**
     * A null list makes both checks false, so the description counts as visible.
     */
    val isDescriptionVisible: Boolean
        get() {
            return !(filterValues?.isEmpty() == true
                    || filterValues?.filter { it.isSelected }?.isEmpty() == true)
        }

    override fun isSelected(): Boolean =
        filterValues?.isNotEmpty() ?: false
}
