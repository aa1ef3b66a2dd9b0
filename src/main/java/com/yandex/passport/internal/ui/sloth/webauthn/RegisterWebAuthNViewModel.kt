/*
 * Thin ViewModel over RegisterWebAuthNStore. It exposes the store's state and labels directly and
 * forwards wishes to accept inside viewModelScope, so pending work is cancelled when the view
 * model is cleared.
 */
package com.yandex.passport.internal.ui.sloth.webauthn

import android.content.Intent
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yandex.passport.sloth.data.SlothParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

internal class RegisterWebAuthNViewModel(
    private val store: RegisterWebAuthNStore,
) : ViewModel() {

    val state: StateFlow<State>
        get() = store.state

    val labels: Flow<RegisterWebAuthNLabel>
        get() = store.labels

    /**
     * Returns at once; accept runs later in viewModelScope.
     */
    fun onWish(wish: RegisterWebAuthNWish) {
        viewModelScope.launch {
            store.accept(wish)
        }
    }

    /**
     * A null resultCode means there is no result yet, and the screen forwards only non-null codes.
     */
    @Parcelize
    data class State(
        val resultCode: Int?,
        val resultIntent: Intent?,
        val slothParams: SlothParams?
    ) : Parcelable
}
