/*
 * Twelve months, each carrying a mutable date string, empty by default.
 */
package ru.garnetix.module.multientry

enum class TypeMonth(var date: String = "") {
    JANUARY,
    FEBRUARY,
    MARCH,
    APRIL,
    MAY,
    JUNE,
    JULY,
    AUGUST,
    SEPTEMBER,
    OCTOBER,
    NOVEMBER,
    DECEMBER
}
