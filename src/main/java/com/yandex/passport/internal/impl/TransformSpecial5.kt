/*
 * Maps a UiOutcome to a Result<ResultWrapper> and passes it to b. It follows transformSpecial4,
 * except that the AutologinData built from an AccountResult is wrapped in a ResultWrapper before
 * becoming a success. Login-required, forbidden and wish outcomes fail with Passport exceptions,
 * and ErrorResult fails with its own throwable.
 */
package com.yandex.passport.internal.impl

import com.yandex.passport.api.ErrorResult
import com.yandex.passport.api.LoginRequired
import com.yandex.passport.api.ActionForbidden
import com.yandex.passport.api.AccountResult
import com.yandex.passport.api.ResultWrapper
import com.yandex.passport.api.UiOutcome
import com.yandex.passport.api.WishKind
import com.yandex.passport.api.exception.PassportActionForbiddenException
import com.yandex.passport.api.exception.PassportDeprecatedApiUsageException
import com.yandex.passport.api.exception.PassportLoginException
import com.yandex.passport.internal.entities.AutologinData
import com.yandex.passport.internal.ui.DpConverter
import kotlinx.coroutines.flow.k

private suspend inline fun k<Result<ResultWrapper>>.transformSpecial5(value: UiOutcome): Unit =
    b(
        when (value) {
            // Failures are left unwrapped, since only the success branch uses ResultWrapper.
            LoginRequired -> Result.failure(PassportLoginException())
            is ErrorResult -> Result.failure(value.throwable)
            ActionForbidden -> Result.failure(PassportActionForbiddenException())
            is AccountResult -> Result.success(
                ResultWrapper(AutologinData(DpConverter.map(value.uid), value.stamp, value.flags))
            )
            is WishKind -> Result.failure(PassportDeprecatedApiUsageException("OpenUrl"))
        }
    )
