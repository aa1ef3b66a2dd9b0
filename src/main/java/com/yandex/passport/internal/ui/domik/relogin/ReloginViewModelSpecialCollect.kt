/*
 * Copies every Boolean from the flow into showProgressData until the flow completes.
 */
package com.yandex.passport.internal.ui.domik.relogin

import kotlinx.coroutines.flow.Flow

internal suspend fun ReloginViewModel.collectSpecial(
    flow: Flow<Boolean>,
) {
    flow.collect {
        showProgressData.i(it)
    }
}
