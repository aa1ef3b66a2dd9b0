/*
 * Sends the favorite request on the IO dispatcher and, once it succeeds, applies the toggle to the
 * list state.
 */
package ru.garnetix.feature_examples.list

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.garnetix.common.entity.retrofit.request.FavoriteExampleRequest
import ru.garnetix.feature_examples.models.ExampleUi

suspend fun ExampleListViewModel.processOnLikeClicked(exampleUi: ExampleUi) {
    viewModelScope.launch(Dispatchers.IO) {
        // A failed request leaves the list as it was.
        launchSafe(block = {
            repository.favoriteExample(
                FavoriteExampleRequest(
                    exampleId = exampleUi.id,
                    favorite = exampleUi.isFavorite
                )
            )
        }, onError = {

        }, onSuccess = {
            viewModelScope.launch {
                // The state update runs in a new viewModelScope coroutine on that scope's own
                // dispatcher, not IO, and uses the item as it was when clicked.
                applyLikeToState(exampleUi)
            }
        })
    }
}
