/*
 * Holds all checkout screen data as one immutable value, so each change is made by copying it with
 * new fields.
 */
package ru.garnetix.module.multientry.summary.checkout.mvi

import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.Warning
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.response.ReservationResponse

/**
 * The defaults show the dialog with empty appointment and worker lists; unlike ReadArgs, workers
 * is never null here, while warnings stays nullable.
 */
data class CheckoutState(
    val showDialog: Boolean = true,
    val appointments: ArrayList<Entry> = ArrayList(),
    val company: Company? = null,
    val flocktory: ReservationResponse.Flocktory? = null,
    val warnings: ArrayList<Warning>? = null,
    val workers: ArrayList<Worker> = ArrayList()
)
