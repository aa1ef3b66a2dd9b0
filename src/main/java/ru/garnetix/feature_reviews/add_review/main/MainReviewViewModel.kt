/*
 * Drives the "rate your visits" sheet. processInitParameters turns the visits into card models
 * kept next to them in the state, with the same index in both lists. Rating a card waits briefly
 * and then opens the review dialog for the visit at the current page. Skip actions drop the visit
 * from both lists and pull currentPage back into range. Every intent runs in its own coroutine on
 * the IO dispatcher. View calls therefore go through runOnUi, and blockClick is shared between
 * those coroutines.
 */
package ru.garnetix.feature_reviews.add_review.main

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.garnetix.common.core.BaseMVIViewModel
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.feature_reviews.add_review.main.mvi.MainReviewIntent
import ru.garnetix.feature_reviews.add_review.main.mvi.MainReviewState
import ru.garnetix.feature_reviews.add_review.main.mvi.ReviewCardUi
import ru.garnetix.feature_reviews.add_review.review.AddReviewDialog

/**
 * "Rate your recent visits": one card per visit waiting for a review. Stars on the current card
 * open the review form with that rating; "not now" cancels the review request for that visit.
 */
class MainReviewViewModel : BaseMVIViewModel<MainReviewState, MainReviewIntent>() {

    /**
     * Set while a rating is waiting to open its dialog. Further rating taps in that time update
     * the stars but open no second dialog.
     */
    private var blockClick = false

    override fun getInitialState() = MainReviewState(visitsUi = arrayListOf())

    override fun init() {
    }

    override fun processIntents(intent: MainReviewIntent) {
        // Each intent gets its own coroutine on Dispatchers.IO, so intents can overlap. Anything
        // touching the view is wrapped in runOnUi.
        viewModelScope.launch(Dispatchers.IO) {
            when (intent) {
                is MainReviewIntent.InitParameters -> processInitParameters(intent.visits, intent.companyName)
                is MainReviewIntent.ChangeRating -> processRating(intent.rating)
                is MainReviewIntent.PageChange -> updateState { it.copy(currentPage = intent.page) }
                is MainReviewIntent.SkipAfterRate -> processRemove(intent.appointmentId)
                is MainReviewIntent.SkipRate -> processSkipRate(intent.appointmentId, intent.companyId)
                is MainReviewIntent.GoToReviews -> runOnUi { view?.mviBack("GO_TO_REVIEW_SIGNAL", Bundle(), true) }
                is MainReviewIntent.Close -> runOnUi { view?.mviBack(null, null, true) }
            }
        }
    }

    private fun processInitParameters(visits: ArrayList<AddReviewsResponse.Visit>, companyName: String?) {
        // Builds visitsUi from visits in the same order, so the page index points to the same
        // visit in both lists.
        updateStateImmediately { state ->
            state.copy(
                visits = visits,
                visitsUi = visits.mapTo(arrayListOf()) { it.toCardUi() },
                companyName = companyName
            )
        }
    }

    private suspend fun processRating(rating: Int) {
        // Nothing happens until a state has been published.
        val state = state.value ?: return
        val page = state.currentPage
        // The rating is written into the card object itself. With a current page of 1 and 3 cards,
        // the second card gets the rating. An out-of-range page leaves every card unchanged.
        state.visitsUi.getOrNull(page)?.rating = rating
        // copy keeps the same visitsUi list but produces a new state object, so observers receive
        // the changed rating.
        updateState { it.copy(visitsUi = it.visitsUi) }
        if (blockClick) return
        blockClick = true
        // let repeated taps on the stars settle before the review form opens
        delay(700)
        // The visit and the rating are taken from the same page index captured before the delay.
        // When later taps during the delay set the rating on the same card object, that latest
        // rating is the one passed to the dialog.
        state.visits?.getOrNull(page)?.let { visit ->
            val rate = state.visitsUi.getOrNull(page)?.rating ?: rating
            runOnUi { view?.showDialog(AddReviewDialog.newInstance(visit, rate)) }
        }
        // Cleared only after the dialog call has been queued, so the next rating can open a dialog
        // again.
        blockClick = false
    }

    private suspend fun processRemove(appointmentId: Long) {
        // Removes the visit from both lists by appointment id, keeping their indices aligned.
        updateState { state ->
            state.visits?.removeIf { it.id == appointmentId }
            state.visitsUi.removeIf { it.appointmentId == appointmentId }
            // Clamps the page to the last remaining card. With 3 cards on page 2, removing one
            // leaves 2 cards and page 1. Removing the only card gives a size of 0, so the bound (0
            // - 1) is raised to 0 and the page becomes 0.
            state.copy(currentPage = state.currentPage.coerceAtMost((state.visitsUi.size - 1).coerceAtLeast(0)))
        }
    }

    private fun processSkipRate(appointmentId: Long, companyId: Int) {
        // The progress dialog is shown before the request. It is hidden in the success branch,
        // just before the visit is removed locally.
        runOnUi { showProgressDialog() }
        safeApiCall(
            call = { repository.apiCancelReview(companyId, appointmentId) },
            onSuccess = {
                hideProgressDialog()
                viewModelScope.launch { processRemove(appointmentId) }
            },
            onError = ::onError
        )
    }

    /**
     * Maps a visit to its card. servicesNames is null when services is null, and a service with a
     * null name adds an empty entry. For example, "Cut" and a null name give "Cut, ".
     */
    private fun AddReviewsResponse.Visit.toCardUi() = ReviewCardUi(
        appointmentId = id,
        companyId = company.id,
        companyName = company.name,
        companyIcon = company.icon,
        dateTime = datetime,
        employeeName = employee.name,
        employeeIcon = employee.icon,
        servicesNames = services?.joinToString(", ") { it.name.orEmpty() }
    )
}
