/*
 * Pairs an item name with a flag saying whether it is selected.
 */
package ru.garnetix.common.entity

data class SelectedItem(val name: String, val isSelect: Boolean)
