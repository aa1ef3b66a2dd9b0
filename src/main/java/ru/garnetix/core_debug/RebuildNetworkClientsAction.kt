/*
 * Rebuilds PushTracker clients on the IO dispatcher, suspending the caller until done.
 */
package ru.garnetix.core_debug

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import unnamed.PushTracker

internal suspend fun ExternalDebugViewModel.rebuildNetworkClients() {
    withContext(Dispatchers.IO) {
        PushTracker.rebuildClients()
    }
}
