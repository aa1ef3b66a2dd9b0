/*
 * Reads the flag's string from the resolver's preferences, null when the key is missing.
 */
package com.yandex.passport.internal.flags

import com.yandex.passport.internal.flags.experiments.StringFlagResolverBase

internal fun StringFlagResolverBase.flagRepositoryResolvers2(key: String) = preferences.getString(key, null)
