/*
 * Forgets the cached config by removing its save timestamp and deleting the file, swallowing any
 * exception.
 */
package com.yandex.passport.internal.badges

import androidx.core.content.edit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BadgesStorageState.notifyBadgesConfigCorrupted(): Unit = withContext(Dispatchers.IO) {
    // Forget config.

    try {
        // The timestamp is removed first, so a file that fails to delete still counts as stale.
        preferences.edit(commit = true) {
            remove("last_update")
        }
        configFile.delete()
    } catch (e: Exception) {
        // Consciously swallow
    }
}
