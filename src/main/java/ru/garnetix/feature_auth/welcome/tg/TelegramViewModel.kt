package ru.garnetix.feature_auth.welcome.tg

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.garnetix.common.core.BaseMVIViewModel
import ru.garnetix.common.entity.retrofit.response.TgSessionResponse
import ru.garnetix.common.entity.retrofit.response.TgUserResponse
import unnamed.InitAction
import unnamed.TgAuthState

class TelegramViewModel : BaseMVIViewModel<TgAuthState, InitAction>() {
    override fun getInitialState() = TgAuthState()

    override fun init() = Unit

    /** The sheet opens with its bot session; the session's user is then polled until the bot confirms it. */
    override fun processIntents(it: InitAction) {
        val data = it.data ?: return
        viewModelScope.launch {
            processInit(data)
            checkTg(data.sessionId)
        }
    }

    private fun processAuth(code: String?) {
        safeApiCall({
            repository.authTg(code.toString(), "garnetix", "android", 3)
        }, {
        }, { onError(it) })
    }

    private suspend fun processInit(data: TgSessionResponse.Data) {
        // Only the session field changes; copy keeps the other state fields.
        updateState { state ->
            state.copy(
                session = data
            )
        }
    }

    private fun checkTg(code: String?) {
        // A null code is sent as the text "null". Each handled response whose user still waits schedules
        // another check of the same code 3000 ms later; once the bot confirms the user, authorization proceeds.
        safeApiCall({ repository.getTgUser(code.toString()) }, { response: TgUserResponse ->
            if (response.data?.isWait != false) {
                // Poll the session again after a pause
                viewModelScope.launch {
                    delay(3000L)
                    checkTg(code)
                }
            } else {
                processAuth(code)
            }

            viewModelScope.launch {
                updateState { state ->
                    state.copy(
                        user = response.data
                    )
                }
            }
        }, { onError(it) })
    }
}
