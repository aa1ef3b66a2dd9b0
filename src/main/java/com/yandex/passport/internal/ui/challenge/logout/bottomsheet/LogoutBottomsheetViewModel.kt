/*
 * Stores the logout properties for the bottom sheet and turns the user's chosen logout behaviour
 * into a Wish sent on a shared flow. start waits briefly for a state value and, only if none
 * comes, calls logic to store the properties. wish reads the stored properties, so it throws if
 * called before logic has set them.
 */
package com.yandex.passport.internal.ui.challenge.logout.bottomsheet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.properties.PassportLogoutPropertiesImpl
import com.yandex.passport.internal.ui.challenge.logout.LogoutBehaviour
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal class LogoutBottomsheetViewModel : ViewModel() {
    private lateinit var currentProperties: PassportLogoutPropertiesImpl

    private val state = MutableSharedFlow<DeleteForeverModel>()
    /**
     * Neither flow replays or buffers, so an emit with no collector is dropped, and with
     * collectors it suspends until each one takes the value.
     */
    private val wishFlow = MutableSharedFlow<Wish>()

    fun start(passportLogoutProperties: PassportLogoutPropertiesImpl) {
        viewModelScope.launch {
            // Run the logic only if no state arrives within the timeout
            val currentState = withTimeoutOrNull(20) { state.first() }
            if (currentState == null) {
                logic(passportLogoutProperties)
            }
        }
    }

    suspend fun logic(passportLogoutProperties: PassportLogoutPropertiesImpl) {
        currentProperties = passportLogoutProperties
    }

    fun wish(behaviour: LogoutBehaviour?) {
        when (behaviour) {
            // No behaviour chosen: cancel
            null -> viewModelScope.launch {
                wishFlow.emit(Wish.Cancel)
            }

            LogoutBehaviour.DROP_CLIENT_TOKEN -> viewModelScope.launch {
                wishFlow.emit(Wish.Logout(currentProperties, LogoutBehaviour.DROP_CLIENT_TOKEN))
            }

            LogoutBehaviour.DROP_X_TOKEN -> viewModelScope.launch {
                wishFlow.emit(Wish.Logout(currentProperties, LogoutBehaviour.DROP_X_TOKEN))
            }

            else -> viewModelScope.launch {
                wishFlow.emit(Wish.LogoutAll(properties = currentProperties))
            }
        }
    }
}
