/*
 * Keeps the checkout screen's state and changes it in response to intents. processIntents starts
 * one coroutine per intent. ReadArgs copies the booking data into the state. DismissDialog clears
 * the dialog flag. Both paths pass updateState a lambda that returns a copy of the current
 * CheckoutState, so fields not named in a copy keep their previous values.
 */
package ru.garnetix.module.multientry.summary.checkout

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.garnetix.common.core.BaseMVIViewModel
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.entity.Warning
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.response.ReservationResponse
import ru.garnetix.module.multientry.summary.checkout.mvi.CheckoutIntent
import ru.garnetix.module.multientry.summary.checkout.mvi.CheckoutState

class CheckoutViewModel : BaseMVIViewModel<CheckoutState, CheckoutIntent>() {

    override fun init() {}

    override fun getInitialState() = CheckoutState()

    override fun processIntents(intent: CheckoutIntent) {
        // Each intent runs in its own coroutine on the IO dispatcher, tied to viewModelScope, so
        // unfinished work is cancelled when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            // A null workers list from ReadArgs becomes an empty list, so the state's workers are
            // never null, while warnings are passed through and may stay null.
            when (intent) {
                is CheckoutIntent.ReadArgs ->
                    processAppointments(
                        intent.appointments,
                        intent.company,
                        intent.flocktory,
                        intent.warnings,
                        intent.workers ?: arrayListOf()
                    )
                CheckoutIntent.DismissDialog -> processDismissDialog()
            }
        }
    }

    private suspend fun processDismissDialog() =
        updateState {
            it.copy(showDialog = false)
        }

    /**
     * Replaces all five booking fields in one copy and leaves showDialog untouched.
     */
    private suspend fun processAppointments(
        appointments: ArrayList<Entry>,
        company: Company?,
        flocktory: ReservationResponse.Flocktory?,
        warnings: ArrayList<Warning>?,
        workers: ArrayList<Worker>
    ) =
        updateState {
            it.copy(
                appointments = appointments,
                company = company,
                flocktory = flocktory,
                warnings = warnings,
                workers = workers
            )
        }

}
