/*
 * Holds one integer id, zero by default, as immutable data.
 */
package ru.garnetix.module.navigation.deal.filter.mvi

data class FiltersState(
    val id : Int = 0
) {

}
