/*
 * Drops the stored filter rules from an open preferences edit.
 */
package com.yandex.passport.internal.filter

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun clearFilterRulesEdit(kp: MutablePreferences) {
    kp.remove(FilterRulesStorage.rulesKey)
}
