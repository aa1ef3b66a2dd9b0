package ru.garnetix.common.utils

/**
 * This list followed by other.
 */
fun <T> List<T>.merge(other: List<T>): List<T> = this + other
