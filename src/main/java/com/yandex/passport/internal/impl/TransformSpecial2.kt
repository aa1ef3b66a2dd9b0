/*
 * Turns a SlothWishKind into a Result<Boolean> for b. Enabled gives true and Disabled gives false.
 * Forbidden becomes an action-forbidden failure, and a WishAction fails with its own throwable.
 */
package com.yandex.passport.internal.impl

import com.yandex.passport.api.SlothWishKind
import com.yandex.passport.api.SlothWishStatus
import com.yandex.passport.api.WishAction
import com.yandex.passport.api.exception.PassportActionForbiddenException
import kotlinx.coroutines.flow.k

private suspend inline fun k<Result<Boolean>>.transformSpecial2(value: SlothWishKind): Unit =
    b(
        when (value) {
            // Disabled counts as a success carrying false, not as a failure.
            SlothWishStatus.Disabled -> Result.success(false)
            is WishAction -> Result.failure(value.throwable)
            SlothWishStatus.Forbidden -> Result.failure(PassportActionForbiddenException())
            SlothWishStatus.Enabled -> Result.success(true)
        }
    )
