/*
 * Passes each collected state, with the same sink, to handleBindState, one at a time in arrival
 * order.
 */
package com.yandex.passport.sloth.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun SlothSlab.collectPerformBindState(sourceFlow: Flow<*>, processorStore: SlothEventSink) {
    sourceFlow.collect { state ->
        handleBindState(state, processorStore)
    }
}
