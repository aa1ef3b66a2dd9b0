/*
 * Mirrors the view model's connection state into visibleState, writing each emitted Boolean as it
 * arrives.
 */
package com.yandex.passport.internal.ui.bouncer.loading

import com.yandex.passport.internal.ui.bouncer.model.WaitConnectionModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import unnamed.FlowAdapters
import unnamed.MutableValue

internal class WaitConnectionContentScope(
    private val viewModel: WaitConnectionModel,
    private val visibleState: MutableValue<Boolean>
) : suspend (CoroutineScope) -> kotlin.Unit {
    /**
     * launchIn starts the collection in the given scope and returns without waiting, so updates
     * continue until that scope is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope): kotlin.Unit {
        // The state is adapted to a Flow so that onEach and launchIn can be applied to it.
        FlowAdapters.toFlow(viewModel.connection.state)
            .onEach { visible: Boolean ->
                visibleState.setValue(visible)
            }
            .launchIn(scope)
    }
}
