/*
 * Executor holder whose getAccount looks up a master account by uid on Dispatchers.IO, so the
 * lookup does not run on the caller's thread.
 */
package com.yandex.passport.internal.ui.sloth.webauthn

import com.yandex.passport.common.core.Uid
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RegisterWebAuthNStoreFactory {

    class ExecutorImpl(
        private val accountsRetriever: DeprecatedLazy<MasterAccountsRetriever>,
    ) {

        private suspend fun getAccount(uid: Uid) =
            withContext(Dispatchers.IO) {
                accountsRetriever.get().findAccount(uid)
            }
    }
}
