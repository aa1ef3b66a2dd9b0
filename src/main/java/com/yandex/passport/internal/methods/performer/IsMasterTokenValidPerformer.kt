/*
 * Checks whether an account's stored master token is still valid by looking the uid up in the
 * current accounts snapshot and passing the token to the network client for validation.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.PassportAccountNotAuthorizedException
import com.yandex.passport.api.exception.PassportAccountNotFoundException
import com.yandex.passport.common.core.Uid
import com.yandex.passport.internal.network.MasterTokenNetworkClient

internal suspend fun PerformerContext.isMasterTokenValid(uid: Uid): Result<Boolean> {
    // A missing account or token is thrown as an exception, not returned as Result.failure, so
    // callers must handle both.
    val account = accountRepositoryHolder.accountsSnapshot().getAccount(uid) ?: throw PassportAccountNotFoundException(uid)
    val masterToken = account.masterToken.value ?: throw PassportAccountNotAuthorizedException("Account $uid does not have a master token right now, it is possible the account was signed out.")
    return Result.success((networkClient as MasterTokenNetworkClient).validateMasterToken(masterToken))
}
