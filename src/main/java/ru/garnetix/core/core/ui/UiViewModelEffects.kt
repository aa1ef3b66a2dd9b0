/*
 * Pushes one-off UI and navigation effects into the view model's flows by launching each emit in
 * viewModelScope, so non-suspending callers can send them.
 */
package ru.garnetix.core.core.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import unnamed.NavigationEffect
import unnamed.UiEffect

internal fun UiViewModel<*, *, *>.sendEffect(effect: UiEffect) {
    viewModelScope.launch {
        effectFlow.emit(effect)
    }
}

internal fun UiViewModel<*, *, *>.sendNavigationEffect(navigationEffect: NavigationEffect) {
    viewModelScope.launch {
        navigationEffectFlow.emit(navigationEffect)
    }
}
