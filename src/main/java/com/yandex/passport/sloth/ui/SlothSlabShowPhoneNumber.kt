/*
 * Copies each value collected from the flow into the PhoneNumberHolder through update, in arrival
 * order.
 */
package com.yandex.passport.sloth.ui

import com.yandex.passport.sloth.PhoneNumberHolder
import kotlinx.coroutines.flow.Flow

internal suspend fun SlothSlab.showPhoneNumber(sourceFlow: Flow<*>, _store: PhoneNumberHolder) {
    sourceFlow.collect { optionalInput ->
        _store.update(optionalInput)
    }
}
