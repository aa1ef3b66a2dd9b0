package unnamed

import ru.garnetix.common.entity.retrofit.response.ReferralProgramsResponse

/** What the referral program screen asks of its view model. */
sealed class ReferralProgramAction {
    class SetReferral(val referral: ReferralProgramsResponse.CompanyReferral) : ReferralProgramAction()
    class OpenReferralCompanyList(val companyId: Int) : ReferralProgramAction()
    object Refresh : ReferralProgramAction()
}
