/*
 * Launches a coroutine in the given scope that hands each item of model.events to onEvent until
 * the flow ends or the scope is cancelled.
 */
package com.yandex.passport.internal.ui.sloth.screen

import com.yandex.passport.sloth.SlothEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal fun SlothScreenModelEffect1(coroutineScope1: CoroutineScope, model: SlothScreenState, onEvent: (SlothEvent) -> Unit) {
    model.events
        .onEach { event -> onEvent(event) }
        .launchIn(coroutineScope1)
}
