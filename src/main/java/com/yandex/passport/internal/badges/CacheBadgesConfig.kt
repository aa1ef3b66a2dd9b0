/*
 * Saves the config JSON to the cache file on the IO dispatcher, then records the save time in
 * preferences; any exception is reported instead of thrown.
 */
package com.yandex.passport.internal.badges

import androidx.core.content.edit
import com.yandex.passport.internal.report.ConfigCacheSaveFailure
import com.yandex.passport.internal.report.ConfigCacheSaved
import com.yandex.passport.internal.report.ErrorStacktrace
import com.yandex.passport.internal.report.ErrorInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BadgesStorageState.cacheBadgesConfig(configJson: String): Unit = withContext(Dispatchers.IO) {
    try {
        configFile.writeText(configJson)
        preferences.edit(commit = true) {
            // Stamped only after the file write succeeds, so a failed write keeps the previous
            // timestamp.
            putLong("last_update", System.currentTimeMillis())
        }
        reporter.reportEvent(ConfigCacheSaved)
    } catch (e: Exception) {
        reporter.reportError(ConfigCacheSaveFailure, ErrorStacktrace(e), ErrorInfo(e))
    }
}
