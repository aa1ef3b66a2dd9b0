/*
 * Provides FeatureFlag's nullable id accessor as a receiver-lambda property value.
 */
package ru.garnetix.core_debug.composables

import ru.garnetix.common.entity.retrofit.response.StaticResponse.FeatureFlag

internal val FeatureFlagIdSelector: FeatureFlag.() -> String?
    get() = FeatureFlag::id
