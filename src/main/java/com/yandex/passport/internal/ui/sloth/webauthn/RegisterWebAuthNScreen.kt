/*
 * Shows no UI of its own. It gets a view model built on the component's store, turns Finish labels
 * into onFinish, and passes any non-null result code and its intent from the state to onResult.
 */
package com.yandex.passport.internal.ui.sloth.webauthn

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.flow.collectLatest

@Composable
internal fun RegisterWebAuthNScreen(
    component: RegisterWebAuthNComponent,
    onFinish: () -> Unit,
    onResult: (Int, Intent?) -> Unit,
) {
    // The factory runs only when no view model exists for this owner yet, so the same store is
    // reused across recompositions.
    val viewModel = viewModel {
        RegisterWebAuthNViewModel(component.store)
    }

    LaunchedEffect(viewModel) {
        // collectLatest cancels the handling of a label when a newer one arrives.
        viewModel.labels.collectLatest { label ->
            when (label) {
                RegisterWebAuthNLabel.Finish -> onFinish()
            }
        }
    }

    val viewModelState = viewModel.state.collectAsState()

    val resultCode = viewModelState.value.resultCode
    if (resultCode != null) {
        // Deliver the result once per result code
        LaunchedEffect(resultCode) {
            // The intent is read when the effect runs. If the intent changes while the code stays
            // the same, it is not sent again.
            onResult(resultCode, viewModelState.value.resultIntent)
        }
    }
}
