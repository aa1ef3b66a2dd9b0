/*
 * Reads the cached config file as text on the IO dispatcher; a missing or unreadable file is
 * reported as an error and yields null.
 */
package com.yandex.passport.internal.badges

import com.yandex.passport.internal.report.ConfigCacheReadFailure
import com.yandex.passport.internal.report.ErrorStacktrace
import com.yandex.passport.internal.report.ErrorInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BadgesStorageState.getCachedBadgesConfig(): String? = withContext(Dispatchers.IO) {
    try {
        configFile.readText()
    } catch (e: Exception) {
        reporter.reportError(ConfigCacheReadFailure, ErrorStacktrace(e), ErrorInfo(e))
        null
    }
}
