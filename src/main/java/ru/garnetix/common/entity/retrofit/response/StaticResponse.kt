/*
 * Maps the feature flags from a static settings response out of JSON and exposes them as Boolean
 * switches.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseObjectResponse

import com.google.gson.annotations.SerializedName

class StaticResponse(error: ApiError, data: Data) :
    BaseObjectResponse<StaticResponse.Data>(error, data) {

    data class Data(
        @SerializedName("feature_flags") val featureFlags: List<FeatureFlag>? = null
    ) {

        /**
         * A flag that is not found counts as on. If featureFlags is null or no entry matches the
         * id, the result is true, and an entry whose active is null is also on through isActive.
         */
        private fun flag(id: String): Boolean {
            val flags = featureFlags ?: return true
            return flags.firstOrNull { it.id == id }?.isActive() ?: true
        }

        val showPassportAuth: Boolean
            get() = flag(SHOW_PASSPORT_AUTH)

        /**
         * Unlike flag, this switch defaults to off. It is true only when a matching entry exists
         * and its active value is non-null and non-zero.
         */
        val certificateRevocationProtection: Boolean
            get() = featureFlags?.firstOrNull { it.id == CERTIFICATE_REVOCATION_PROTECTION_ANDROID }
                ?.active
                ?.let { it != 0 } == true

        val flexiblePrices: Boolean
            get() = flag(FLEXIBLE_PRICES)

        /**
         * Keeps only the entries whose id is in IMPLEMENTED_FEATURE_FLAG_IDS, in their original
         * order. A null list gives an empty result.
         */
        val implementedFeatureFlags: List<FeatureFlag>
            get() = (featureFlags.orEmpty()).filter { it.id in IMPLEMENTED_FEATURE_FLAG_IDS }
    }

    data class FeatureFlag(
        @SerializedName("id") val id: String? = null,
        @SerializedName("active") val active: Int? = null
    ) {
        /**
         * Only an active value of 0 means off. Null or any other number, including a negative one,
         * means on.
         */
        fun isActive() = active == null || active != 0
    }

    private companion object {
        @Deprecated("Feature flag id")
        const val FLEXIBLE_PRICES = "FlexiblePrices"

        @Deprecated("Feature flag id")
        const val SHOW_PASSPORT_AUTH = "ShowSSOMobileAuth"

        @Deprecated("Feature flag id")
        const val CERTIFICATE_REVOCATION_PROTECTION_ANDROID = "CertificateRevocationProtectionAndroid"

        val IMPLEMENTED_FEATURE_FLAG_IDS = setOf(
            SHOW_PASSPORT_AUTH,
            CERTIFICATE_REVOCATION_PROTECTION_ANDROID,
            FLEXIBLE_PRICES
        )
    }
}
