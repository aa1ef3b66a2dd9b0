/*
 * Mutable holder for a filter-selected flag and a list of screen states.
 */
package ru.garnetix.module.multientry

data class ScheduleSliderState(
        var filterIsSelected: Boolean = false,
        var filters: ArrayList<ScreenState>? = arrayListOf()
)
