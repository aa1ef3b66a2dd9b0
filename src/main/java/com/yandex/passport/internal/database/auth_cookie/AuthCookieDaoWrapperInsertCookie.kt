/*
 * Stores a cookie row on the IO dispatcher, encrypting each cookie first when ENCRYPT_AUTH_COOKIES
 * is enabled.
 */
package com.yandex.passport.internal.database.auth_cookie

import com.yandex.passport.common.util.nonNullOr
import com.yandex.passport.internal.flags.FeatureFlag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AuthCookieDaoWrapper.insertCookie(authCookieEntity: AuthCookieEntity) = withContext(Dispatchers.IO) {
    val encrypted = if (featureFlags.isEnabled(FeatureFlag.ENCRYPT_AUTH_COOKIES)) {
        authCookieEntity.copy(
            cookies = authCookieEntity.cookies.map {
                // A failed encryption yields null; the mapped list then goes through nonNullOr
                // with the original cookies as fallback.
                cookieEncryptor.encrypt(it, "cookie").getOrNull()
            }.nonNullOr(authCookieEntity.cookies)
        )
    } else {
        authCookieEntity
    }
    dao.insertCookie(encrypted)
}
