/*
 * On success, runs interactor.autologin with the uid from the data and hands its result to
 * onResult. A failure is passed on as a failure and the interactor is not called.
 */
package com.yandex.passport.internal.autologin.ui

import com.yandex.passport.internal.entities.AutologinData
import kotlin.Result

internal suspend fun ResultCallback.launchAutologin(result: Result<AutologinData>) {
    onResult(
        result.fold(
            onSuccess = { data -> interactor.autologin(data.uid) },
            onFailure = { Result.failure(it) }
        )
    )
}
