/*
 * Defines the two inputs a checkout screen can receive: one carrying the appointments with
 * optional company, flocktory, warnings and workers, and one with no data that dismisses the
 * dialog.
 */
package ru.garnetix.module.multientry.summary.checkout.mvi

import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.Warning
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.response.ReservationResponse

sealed class CheckoutIntent {
    /**
     * Only appointments is required; every other field defaults to null, so callers pass just what
     * they have.
     */
    data class ReadArgs(
        val appointments: ArrayList<Entry>,
        val company: Company? = null,
        val flocktory: ReservationResponse.Flocktory? = null,
        val warnings: ArrayList<Warning>? = null,
        val workers: ArrayList<Worker>? = null
    ) : CheckoutIntent()

    data object DismissDialog: CheckoutIntent()
}
