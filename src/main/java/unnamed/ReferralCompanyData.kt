package unnamed

import java.util.ArrayList
import ru.garnetix.common.entity.retrofit.response.ReferralCompanyListResponse
import ru.garnetix.common.entity.retrofit.response.ReferralProgramsResponse
import ru.garnetix.feature_referral.referralProgram.ReferralProgramState

/** The referral offers of a company, opened from its referral program. */
data class ReferralCompanyData(
    val companyReferral: ReferralProgramsResponse.CompanyReferral,
    val shopList: ArrayList<ReferralCompanyListResponse.ReferralProgram>?,
    val selectedTags: ReferralCompanyListResponse.Titles?
) : ReferralProgramState
