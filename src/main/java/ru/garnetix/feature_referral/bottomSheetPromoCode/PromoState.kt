package ru.garnetix.feature_referral.bottomSheetPromoCode

import ru.garnetix.common.entity.Service
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.response.ReferralDataResponse
import ru.garnetix.common.entity.retrofit.response.ReferralProgramsResponse

/** The promo-code sheet: the shop, referral offer, master and service it was opened for, and the client's code. */
data class PromoState(
    val beautyShop: ReferralProgramsResponse.CompanyReferral? = null,
    val refId: String = "",
    val worker: Worker? = null,
    val service: Service? = null,
    val data: ReferralDataResponse.ReferralData? = null
)

/** Loads the client's code for the offer the sheet was opened with. */
data class LoadQrIntent(
    val beautyShop: ReferralProgramsResponse.CompanyReferral?,
    val refId: String,
    val worker: Worker?,
    val service: Service?
)
