/*
 * Passes UI wishes to a store that accepts VpnWish intents, launching each accept in
 * viewModelScope.
 */
package com.yandex.passport.internal.ui.challenge.vpn

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.arkivanov.mvikotlin.core.store.Store
import kotlinx.coroutines.launch

internal class VpnChallengeViewModel(
    private val store: Store<VpnWish, *, *>,
) : ViewModel() {

    fun onWish(wish: VpnWish) {
        viewModelScope.launch {
            store.accept(wish)
        }
    }
}
