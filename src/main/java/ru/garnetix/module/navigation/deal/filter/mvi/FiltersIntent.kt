/*
 * Declares FiltersIntent as a class with no members or state.
 */
package ru.garnetix.module.navigation.deal.filter.mvi

class FiltersIntent {
}
