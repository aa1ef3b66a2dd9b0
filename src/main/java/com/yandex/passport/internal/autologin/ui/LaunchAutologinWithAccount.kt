/*
 * On success, calls interactor.autologin with the given uid and passes its result to onResult. A
 * failure is forwarded unchanged without calling the interactor.
 */
package com.yandex.passport.internal.autologin.ui

import com.yandex.passport.api.PassportUidImpl
import kotlin.Result

internal suspend fun ResultCallback.launchAutologinWithAccount(result: Result<PassportUidImpl>) {
    onResult(
        result.fold(
            onSuccess = { uid -> interactor.autologin(uid) },
            onFailure = { Result.failure(it) }
        )
    )
}
