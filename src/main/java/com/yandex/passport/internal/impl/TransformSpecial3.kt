/*
 * Maps a UiOutcome to a Result of a caller-chosen type TO and passes it to b. Login-required,
 * error, forbidden and wish outcomes fail in the same way as in the other transforms. An
 * AccountResult succeeds only when its error field is non-null.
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
import kotlinx.coroutines.flow.k

private suspend inline fun <TO> k<Result<TO>>.transformSpecial3(value: UiOutcome): Unit =
    b(
        when (value) {
            LoginRequired -> Result.failure(PassportLoginException())
            is ErrorResult -> Result.failure(value.throwable)
            ActionForbidden -> Result.failure(PassportActionForbiddenException())
            // An account outcome without a value is reported as forbidden
            is AccountResult -> when (val error = value.error) {
                // TO is not reified, so the cast in the else branch is unchecked, and a value of
                // another type is not caught at this point.
                null -> (Result.failure<TO>(PassportActionForbiddenException()))
                else -> Result.success(error as TO)
            }
            is WishKind -> Result.failure(PassportDeprecatedApiUsageException("OpenUrl"))
        }
    )
