package com.yandex.passport.internal.ui.challenge.delete

import com.yandex.passport.common.core.Uid

// Looks up the account with the given uid.
private class DeleteAccountStoreFactoryExecutorImplGetAccount2(
    private val executorImpl: DeleteAccountStoreFactory.ExecutorImpl,
    private val uid: Uid
) {
    /**
     * retrieve() runs on every call, and uid is looked up in its result.
     */
    suspend operator fun invoke(): Any? {
        return executorImpl.accountsRetriever.retrieve().getAccount(uid)
    }
}
