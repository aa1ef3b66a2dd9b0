/*
 * Handles a declined account upgrade by passing the request's uid to accountUpgrader.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.PassportUidImpl
import com.yandex.passport.common.domain.execute
import com.yandex.passport.internal.methods.AccountUpgradeRequest
import com.yandex.passport.internal.ui.convert

internal suspend fun UpgradeContext.onAccountUpgradeDeclined(request: AccountUpgradeRequest): Result<Unit> {
    val uid = (request.argument.value as PassportUidImpl).convert()
    // Success is reported whenever execute returns without throwing; its result is not inspected.
    execute(accountUpgrader, uid)
    return Result.success(Unit)
}
