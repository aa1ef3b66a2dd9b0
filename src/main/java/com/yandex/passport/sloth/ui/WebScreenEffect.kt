/*
 * Attaches a WebCommandHandler to the reducer flow so each emitted command is applied to the
 * WebView.
 */
package com.yandex.passport.sloth.ui

import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class WebScreenEffect(
    private val flow: Reducer,
    private val view: WebView,
    private val onEvent: SlothWebHost,
) : suspend (CoroutineScope) -> Unit {

    /**
     * launchIn returns at once; commands keep being handled until the scope is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        flow
            .onEach(
                WebCommandHandler(
                    view = view,
                    onEvent = onEvent,
                )
            )
            .launchIn(scope)
    }
}
