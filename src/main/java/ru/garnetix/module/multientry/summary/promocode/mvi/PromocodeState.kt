/*
 * Promocode screen state: the entered code, target appointments and error message, all empty by
 * default.
 */
package ru.garnetix.module.multientry.summary.promocode.mvi

data class PromocodeState(
    var promocode: String = "",

    val appointmentIds: List<Long> = emptyList(),

    var errorText: String = "",
)
