/*
 * Exposes FeatureFlag's nullable id as an extension-function value for callers.
 */
package ru.garnetix.core_debug.composables

import ru.garnetix.common.entity.retrofit.response.StaticResponse.FeatureFlag

internal val FeatureFlagIdGetter: FeatureFlag.() -> String?
    get() = FeatureFlag::id
