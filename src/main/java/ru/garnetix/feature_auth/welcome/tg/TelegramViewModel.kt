package ru.garnetix.feature_auth.welcome.tg

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.garnetix.common.App
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.entity.retrofit.response.TgSessionResponse
import ru.garnetix.common.entity.retrofit.response.TgUserResponse

class TelegramViewModel : BasePresenter() {
    private fun processAuth(code: String?) {
        request({
            App.getInstance()
            dataRepository.authTg(code.toString(), "garnetix", "android", 3)
        }) {
        }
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
        // A null code is sent as the text "null". Each handled response schedules another check of
        // the same code 3000 ms later, so checks repeat while responses keep arriving.
        request({ dataRepository.getTgUser(code.toString()) }) { response: TgUserResponse ->
            // Poll the session again after a pause
            viewModelScope.launch {
                delay(3000L)
                checkTg(code)
            }

            viewModelScope.launch {
                updateState { state ->
                    state.copy(
                        user = response.data
                    )
                }
            }
        }
    }
}
