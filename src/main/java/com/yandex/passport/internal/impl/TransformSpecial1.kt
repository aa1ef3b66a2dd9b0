/*
 * Maps a UiOutcome onto a Result of AutologinData and passes that Result to b. Only an
 * AccountResult succeeds, and its AutologinData is rebuilt from its uid (through DpConverter.map),
 * stamp and flags. Every other outcome becomes a failure, either with a Passport exception or with
 * the ErrorResult's own throwable.
 */
package com.yandex.passport.internal.impl

import com.yandex.passport.api.ErrorResult
import com.yandex.passport.api.LoginRequired
import com.yandex.passport.api.ActionForbidden
import com.yandex.passport.api.AccountResult
import com.yandex.passport.api.UiOutcome
import com.yandex.passport.api.WishKind
import com.yandex.passport.api.exception.PassportActionForbiddenException
import com.yandex.passport.api.exception.PassportDeprecatedApiUsageException
import com.yandex.passport.api.exception.PassportLoginException
import com.yandex.passport.internal.entities.AutologinData
import com.yandex.passport.internal.ui.DpConverter
import kotlinx.coroutines.flow.k

private suspend inline fun k<Result<AutologinData>>.transformSpecial1(value: UiOutcome): Unit =
    b(
        when (value) {
            // The when has no else branch, so it must stay exhaustive over UiOutcome, and any new
            // outcome kind needs a branch here.
            LoginRequired -> Result.failure(PassportLoginException())
            is ErrorResult -> Result.failure(value.throwable)
            ActionForbidden -> Result.failure(PassportActionForbiddenException())
            is AccountResult -> Result.success(AutologinData(DpConverter.map(value.uid), value.stamp, value.flags))
            is WishKind -> Result.failure(PassportDeprecatedApiUsageException("OpenUrl"))
        }
    )
