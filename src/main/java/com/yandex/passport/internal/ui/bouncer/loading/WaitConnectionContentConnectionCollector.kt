/*
 * Starts collecting the controller's event flow with an EventCollector built from the wish kind.
 * The collection runs in a coroutine launched from the caller's own context, so invoke returns at
 * once while the collection remains a child of the caller's job.
 */
package com.yandex.passport.internal.ui.bouncer.loading

import com.yandex.passport.common.ui.compose.EventCollector
import com.yandex.passport.internal.sloth.SlothUiControllerImpl
import com.yandex.passport.internal.ui.bouncer.WishKind
import com.yandex.passport.sloth.ui.SlothUiController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch

internal class WaitConnectionContentConnectionCollector(
    private val sloth: SlothUiController,
    private val wishKind: WishKind
) : suspend (CoroutineScope) -> kotlin.Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Requires the SlothUiControllerImpl implementation, since any other SlothUiController
        // makes this cast throw ClassCastException.
        val events = (sloth as SlothUiControllerImpl).events
        CoroutineScope(currentCoroutineContext()).launch {
            events.flow.collect(EventCollector(1, wishKind))
        }
    }
}
