package ru.garnetix.module.navigation.catalog.filter

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.entity.Filter
import ru.garnetix.common.entity.FilterModel

interface FilterView : BaseView {

    /** Opens the multiple choice of the options of filters. */
    fun showItems(filters: FilterModel)

    /** Opens the single choice of the options of filters. */
    fun showDialog(filters: FilterModel)

    fun showChooseCity()

    /** Hands the filter back to the screen that opened the filter and closes it. */
    fun applyFilter(value: Filter)
}
