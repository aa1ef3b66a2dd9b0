/*
 * Deletes a user's stored auth cookies on the IO dispatcher and returns the dao's Int result.
 */
package com.yandex.passport.internal.database.auth_cookie

import com.yandex.passport.common.core.Uid
import com.yandex.passport.internal.serialization.UidSerializers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

suspend fun AuthCookieDaoWrapper.deleteCookieByUid(uid: Uid): Int = withContext(Dispatchers.IO) {
    // The key is the uid encoded as JSON with UidSerializers.uid.
    dao.deleteCookieByUid(Json.encodeToString(UidSerializers.uid, uid))
}
