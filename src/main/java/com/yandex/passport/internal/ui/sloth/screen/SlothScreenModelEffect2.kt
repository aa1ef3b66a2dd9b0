/*
 * Launches a coroutine in the given scope that hands each item of model.actions to onEvent until
 * the flow ends or the scope is cancelled.
 */
package com.yandex.passport.internal.ui.sloth.screen

import com.yandex.passport.sloth.SlothAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal fun SlothScreenModelEffect2(coroutineScope1: CoroutineScope, model: SlothScreenState, onEvent: (SlothAction) -> Unit) {
    model.actions
        .onEach { event -> onEvent(event) }
        .launchIn(coroutineScope1)
}
