/*
 * Builds the checkout state after appointments are loaded: a copy of the receiver with entries,
 * company, Flocktory data, warnings and workers replaced and every other field kept.
 */
package ru.garnetix.module.checkout

import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.Warning
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.response.ReservationResponse
import unnamed.CheckoutState

fun CheckoutState.processAppointments(
    entries: ArrayList<Entry>,
    company: Company?,
    flocktory: ReservationResponse.Flocktory?,
    warnings: ArrayList<Warning>?,
    workers: ArrayList<Worker>?
) = copy(
    entries = entries,
    company = company,
    flocktory = flocktory,
    warnings = warnings,
    workers = workers,
)
