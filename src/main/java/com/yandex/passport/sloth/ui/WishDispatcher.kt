/*
 * Hands the wish it was built with to the view model's wishHandler each time it is invoked.
 */
package com.yandex.passport.sloth.ui

import kotlinx.coroutines.CoroutineScope

internal class WishDispatcher(
    private val viewModel: SlothViewModel,
    private val wish: Wish,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.wishHandler.handle(wish)
    }
}
