/*
 * Loads referral programs from the repository and exposes the outcome as a StateFlow that starts
 * at Loading. On success a non-empty list becomes Loaded and an empty one becomes Empty, while a
 * failure writes Loading again. Every write goes through updateState in a coroutine launched on
 * viewModelScope.
 */
package ru.garnetix.feature_referral.referralPrograms

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.entity.retrofit.response.ReferralProgramsResponse

internal class ReferralViewModel(
    private val dataRepository: DataRepository
) : ViewModel() {

    private val _state = MutableStateFlow<ReferralState>(ReferralState.Loading)
    val state: StateFlow<ReferralState> = _state.asStateFlow()

    suspend fun processLoadReferralPrograms() {
        dataRepository.fetchReferralPrograms()
            .onSuccess { result ->
                viewModelScope.launch {
                    updateState {
                        // takeIf turns an empty list into null, so zero programs produce Empty
                        // rather than Loaded with an empty list.
                        val list = result.data.list.toList().takeIf { it.isNotEmpty() }
                        if(list != null) ReferralState.Loaded(
                            list
                        ) else ReferralState.Empty
                    }
                }
            }
            .onFailure {
                viewModelScope.launch {
                    updateState {
                        // ошибка загрузки не показывается,
                        // экран остаётся в состоянии загрузки
                        ReferralState.Loading
                    }
                }
            }
    }

    suspend fun updateStateAndAwait(newState: ReferralState) {
        updateState { newState }
        // ждём, пока новое состояние не появится в потоке
        state.first { it == newState }
    }

    /**
     * The reducer gets the current value and its result replaces it, but the read and the write
     * are separate steps, not one atomic update.
     */
    private suspend fun updateState(reducer: suspend (ReferralState) -> ReferralState) {
        _state.value = reducer(_state.value)
    }

    sealed class ReferralState {
        object Loading : ReferralState()
        object Empty : ReferralState()
        data class Loaded(
            val list: List<ReferralProgramsResponse.ReferralProgram>
        ) : ReferralState()
    }
}
