/*
 * Declares FiltersComposables as a class with no members.
 */
package ru.garnetix.module.navigation.deal.filter.composable

class FiltersComposables {

}
