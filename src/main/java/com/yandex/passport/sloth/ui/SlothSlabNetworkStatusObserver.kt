/*
 * Relays each collected flow value to onNetworkStatusChanged until collection ends.
 */
package com.yandex.passport.sloth.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun SlothSlab.observeNetworkStatus(networkStatus: Flow<*>) {
    networkStatus.collect { status -> onNetworkStatusChanged(status) }
}
