/*
 * Selectable states built from a time range, a day list or a month value; isSelected sits outside
 * the data constructors, so equals and copy ignore it.
 */
package ru.garnetix.module.multientry

import kotlin.ranges.IntRange

sealed class ScreenState {
    var isSelected: Boolean = false

    data class TimeOfDay(val name: String, val type: TypeTime, val range: IntRange) : ScreenState()
    data class DayOf(val name: String, val type: TypeTime, val listDay: List<String>) : ScreenState()
    data class Month(val name: String, val type: TypeMonth, val value: Int) : ScreenState()
}
