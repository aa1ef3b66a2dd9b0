/*
 * Adds load helpers to ReferralProgramViewModel: one fetches a program by referral id, and the
 * other writes a fetched company list into state.
 */
package ru.garnetix.feature_referral.referralProgram

import ru.garnetix.common.entity.retrofit.response.ReferralCompanyListResponse
import ru.garnetix.common.entity.retrofit.response.ReferralProgramsResponse
import unnamed.ReferralCompanyData

/**
 * A null referral id is sent to the repository as 0.
 */
internal suspend fun ReferralProgramViewModel.loadReferral(
    referral: ReferralProgramsResponse.CompanyReferral
) = repository.getReferralProgram(referral.id ?: 0)

internal suspend fun ReferralProgramViewModel.loadCompanyList(
    referral: ReferralProgramsResponse.CompanyReferral,
    response: ReferralCompanyListResponse
) = updateState {
    // Stores the response's list and titles together with the referral that was passed in.
    ReferralCompanyData(
        companyReferral = referral,
        shopList = response.data.list,
        selectedTags = response.data.titles
    )
}
