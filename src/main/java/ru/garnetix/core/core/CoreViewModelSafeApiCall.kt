/*
 * Runs a suspending call that returns a Result, optionally switching to LoadingState first. A
 * successful value goes to onSuccess, while a failed Result or any thrown error becomes an
 * ErrorEffect state. Coroutine cancellation is passed on.
 */
package ru.garnetix.core.core

import unnamed.ErrorEffect
import unnamed.ErrorMapper
import unnamed.ErrorMessage
import unnamed.ErrorState
import unnamed.LoadingState
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun CoreViewModel.safeApiCall(
    showLoading: Boolean,
    apiCall: suspend () -> Result<Any?>,
    onSuccess: suspend (Any?) -> Unit
) {
    if (showLoading) {
        updateState { LoadingState }
    }

    // Failures of the call itself and anything thrown while handling its result end in the error state
    try {
        val result = apiCall()

        // A success does not change the state here, so LoadingState stays until onSuccess replaces
        // it.
        result
            .onSuccess { value ->
                onSuccess(value)
            }
            .onFailure { error ->
                val apiError = ErrorMapper.map(error, false)
                updateState {
                    ErrorEffect(ErrorState(ErrorMessage(apiError.message)))
                }
            }
    } catch (error: CancellationException) {
        // Rethrown so a cancelled coroutine stops instead of showing an error.
        throw error
    } catch (error: Throwable) {
        val apiError = ErrorMapper.map(error, false)
        updateState {
            ErrorEffect(ErrorState(ErrorMessage(apiError.message)))
        }
    }
}
