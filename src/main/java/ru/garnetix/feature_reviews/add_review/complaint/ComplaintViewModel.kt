/*
 * Holds the complaint form's state and turns user intents into state changes or a network call.
 * InitParameters sets the company, review and complaint type, and ChangeText and ChangeEmail store
 * the user's input. SaveComplaint sends those fields as a ComplaintRequest and marks the state
 * saved on success. Close asks the view to navigate back. InitParameters should come before
 * SaveComplaint, because the request is built from whatever the state holds at that moment.
 */
package ru.garnetix.feature_reviews.add_review.complaint

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.garnetix.common.core.BaseMVIViewModel
import ru.garnetix.common.entity.retrofit.request.ComplaintRequest
import ru.garnetix.feature_reviews.add_review.complaint.mvi.ComplaintIntent
import ru.garnetix.feature_reviews.add_review.complaint.mvi.ComplaintState

class ComplaintViewModel : BaseMVIViewModel<ComplaintState, ComplaintIntent>() {

    /**
     * Starts from ComplaintState's default values, which the InitParameters and edit intents later
     * overwrite.
     */
    override fun getInitialState(): ComplaintState {
        return ComplaintState()
    }

    override fun init() {
    }

    override fun processIntents(intent: ComplaintIntent) {
        // Each intent is handled in its own coroutine on the main dispatcher, started immediately,
        // so intents are applied in the order they arrive.
        viewModelScope.launch(Dispatchers.Main.immediate) {
            when (intent) {
                is ComplaintIntent.InitParameters -> processInitParameters(
                    intent.companyId,
                    intent.companyName,
                    intent.companyIcon,
                    intent.companyAddress,
                    intent.type,
                    intent.reviewId
                )
                is ComplaintIntent.ChangeText -> processUserText(intent.text)
                is ComplaintIntent.ChangeEmail -> processUserEmail(intent.email)
                is ComplaintIntent.SaveComplaint -> processSave()
                is ComplaintIntent.Close -> processClose()
            }
        }
    }

    private fun processInitParameters(
        companyId: Int,
        companyName: String?,
        companyIcon: String?,
        companyAddress: String?,
        type: String,
        reviewId: Long
    ) {
        updateStateImmediately {
            it.copy(
                companyId = companyId,
                companyName = companyName,
                companyIcon = companyIcon,
                companyAddress = companyAddress,
                type = type,
                reviewId = reviewId
            )
        }
    }

    /**
     * Each change replaces userText as a whole, and no check is done here, so empty text reaches
     * the request unchanged.
     */
    private suspend fun processUserText(text: String) {
        updateState {
            it.copy(userText = text)
        }
    }

    private suspend fun processUserEmail(email: String) {
        updateState {
            it.copy(email = email)
        }
    }

    private fun processSave() {
        // Takes one snapshot of the state; if it is null, nothing is sent.
        val state = state.value
        state?.let {
            safeApiCall({
                // The request is built from the snapshot, so edits that arrive while the call runs
                // are not included.
                repository.apiComplaint(
                    ComplaintRequest(
                        userText = state.userText,
                        deviceType = 0,
                        type = state.type,
                        companyId = state.companyId,
                        email = state.email,
                        reviewId = state.reviewId
                    )
                )
            }, onSuccess = {
                viewModelScope.launch {
                    // saved is set only after the call succeeds; on failure the error goes to
                    // onError and saved stays unchanged.
                    updateState {
                        it.copy(saved = true)
                    }
                }
            }, onError = {
                onError(it)
            })
        }
    }

    private fun processClose() {
        // Navigates back with the COMPLAINT_SIGNAL key and an empty Bundle, so the receiver gets
        // the signal but no data; nothing happens if view is null.
        view?.mviBack("COMPLAINT_SIGNAL",  Bundle(), true)
    }
}
