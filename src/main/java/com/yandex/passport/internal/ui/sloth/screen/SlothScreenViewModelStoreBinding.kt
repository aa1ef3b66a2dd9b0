/*
 * Starts the view model's controller with the coroutine context of the given scope.
 */
package com.yandex.passport.internal.ui.sloth.screen

import kotlinx.coroutines.CoroutineScope

internal suspend fun SlothScreenViewModelStoreBinding(viewModel: SlothScreenState, coroutineScope1: CoroutineScope) {
    viewModel.controller.start(coroutineScope1.coroutineContext)
}
