/*
 * Holds the match screen's state and handles its two intents: InitParameters stores the master id
 * and service list into MatchState, and Close asks the attached view to go back.
 */
package ru.garnetix.feature_reviews.add_review.match

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.garnetix.common.core.BaseMVIViewModel
import ru.garnetix.common.entity.Service
import ru.garnetix.feature_reviews.add_review.match.mvi.MatchIntent
import ru.garnetix.feature_reviews.add_review.match.mvi.MatchState

class MatchViewModel : BaseMVIViewModel<MatchState,MatchIntent>() {
    override fun getInitialState() = MatchState()

    override fun init() {

    }

    override fun processIntents(intent: MatchIntent) {
        // Every intent is handled in a new coroutine on Dispatchers.IO within viewModelScope, so
        // pending work ends when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            when (intent) {
                is MatchIntent.InitParameters -> processInitParameters(intent.workerId, intent.services)
                is MatchIntent.Close -> processClose()
            }
        }
    }

    private fun processClose() {
        // Does nothing when no view is attached, because of the null-safe call.
        view?.mviBack(null, null, true)
    }

    private fun processInitParameters(workerId: Int, services: ArrayList<Service>) {
        updateStateImmediately { state ->
            state.copy(
                workerId = workerId,
                services = services
            )
        }
    }

}
