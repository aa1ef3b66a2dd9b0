/*
 * Wraps each SlothState it receives in SlothAction.StateUpdated and passes it to the store.
 */
package com.yandex.passport.sloth.ui

import com.yandex.passport.sloth.SlothState

internal class BootstrapperStateUpdater(private val store: SlothStore) :
    suspend (SlothState) -> Unit {
    override suspend fun invoke(state: SlothState) {
        store.accept(SlothAction.StateUpdated(state))
    }
}
