package com.yandex.passport.internal.badges

import com.yandex.passport.internal.report.ConfigStaleCheck
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A missing timestamp reads as 0, and a future one gives a negative age. Both fall outside the
 * range and count as stale.
 */
internal suspend fun BadgesStorageState.isBadgesConfigUpToDate(): Boolean = withContext(Dispatchers.IO) {
    // Up to date when the cached file exists and was saved less than a day ago
    val isUpToDate = configFile.exists() &&
        (System.currentTimeMillis() - preferences.getLong("last_update", 0L)) in 0L until 86400000L
    if (!isUpToDate) {
        reporter.reportEvent(ConfigStaleCheck)
    }
    isUpToDate
}
