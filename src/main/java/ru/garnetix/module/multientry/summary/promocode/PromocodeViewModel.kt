/*
 * Holds the promo code entry state for a set of appointments and turns each intent into a state
 * update or a return to the previous screen. InitParameters seeds the text and appointment ids,
 * and EditText replaces the text. ApplyPromocode checks the length, then sends the stored ids with
 * the code to the repository. A successful response goes back through mviBack, and a failure is
 * shown as errorText.
 */
package ru.garnetix.module.multientry.summary.promocode

import android.os.Bundle

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.core.BaseMVIViewModel
import ru.garnetix.common.entity.Promocode
import ru.garnetix.common.entity.retrofit.request.PromocodeRequest
import ru.garnetix.module.multientry.summary.promocode.mvi.PromocodeIntent
import ru.garnetix.module.multientry.summary.promocode.mvi.PromocodeState

class PromocodeViewModel : BaseMVIViewModel<PromocodeState, PromocodeIntent>() {

    override fun getInitialState(): PromocodeState
        = PromocodeState()

    override fun init() = Unit

    override fun processIntents(intent: PromocodeIntent) {
        // Each intent runs in its own coroutine on the IO dispatcher, so intents sent quickly can
        // run concurrently; text edits start at once and are applied in the order they were sent.
        viewModelScope.launch(Dispatchers.IO, if (intent is PromocodeIntent.EditText) CoroutineStart.UNDISPATCHED else CoroutineStart.DEFAULT) {
            when(intent) {
                is PromocodeIntent.InitParameters -> processInitParameters(intent.promocode, intent.appointmentIds)
                is PromocodeIntent.Close -> processClose()
                is PromocodeIntent.EditText -> processEditText(intent.text)
                is PromocodeIntent.ApplyPromocode -> processApply(intent.code)
            }
        }
    }

    private suspend fun processInitParameters(promocode: Promocode?, appointmentIds: List<Long>) {
        // A null promocode leaves the field empty, and toList stores a separate copy of the
        // caller's id list.
        updateState {
            it.copy(
                promocode = promocode?.code ?: "",
                appointmentIds = appointmentIds.toList()
            )
        }
    }

    private suspend fun processEditText(text: String) {
        // Clearing errorText on every edit removes a length or server error as soon as the user
        // types again.
        updateState { 
            it.copy(
                promocode = text,
                errorText = ""
            )
        }
    }

    private fun processClose() {
        view?.mviBack(null, null, true)
    }

    private suspend fun processApply(code: String) {
        // Codes shorter than 4 characters are rejected without a request
        if(code.length < 4) {
            updateState { it.copy(errorText = Garnetix.getStr(R.string.must_be_over_symbols, "4")) }
            return
        }

        // When state.value is null, the request carries an empty appointment id list.
        safeApiCall(
            call = { repository.apiApplyPromocode(PromocodeRequest(state.value?.appointmentIds ?: emptyList(), code)) },
            onSuccess = { response ->
                view?.mviBack("PROMOCODE_SIGNAL", Bundle().apply {
                    // The response data is returned to the previous screen under the "PROMOCODE"
                    // key with the "PROMOCODE_SIGNAL" signal.
                    putParcelable("PROMOCODE", response.data)
                }, true)
            },
            onError = { e ->
                viewModelScope.launch { updateState { it.copy(errorText = getApiError(e).message ?: "") } }
            }
        )

    }
}
