/*
 * Loads a user's cookie rows on the IO dispatcher, decrypts each cookie, and drops rows left
 * without cookies.
 */
package com.yandex.passport.internal.database.auth_cookie

import com.yandex.passport.common.core.Uid
import com.yandex.passport.common.util.nonNullOr
import com.yandex.passport.internal.serialization.UidSerializers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

suspend fun AuthCookieDaoWrapper.getCookieByUid(uid: Uid): List<AuthCookieEntity> = withContext(Dispatchers.IO) {
    dao.getCookieByUid(Json.encodeToString(UidSerializers.uid, uid)).map {
        // getOrNull turns a failed decryption into null.
        val decrypted = it.cookies.map { cookie ->
            cookieDecryptor.decrypt(cookie, "cookie").getOrNull()
        }
        // The nullable results pass through nonNullOr with an empty fallback, and the filter below
        // removes rows whose cookie list ends up empty.
        it.copy(
            cookies = decrypted.nonNullOr(emptyList())
        )
    }.filter { it.cookies.isNotEmpty() }
}
