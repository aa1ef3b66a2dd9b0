package ru.garnetix.feature_referral.referralProgram

import android.os.SystemClock
import android.view.View
import ru.garnetix.common.entity.retrofit.response.ReferralProgramResponse

/** What the referral program screen shows; the company list it opens is unnamed.ReferralCompanyData. */
interface ReferralProgramState {
    object Loading : ReferralProgramState
    object Error : ReferralProgramState
    class Content(val data: ReferralProgramContent) : ReferralProgramState
}

/** How the program is shown: Dialog fills the program's cards. */
enum class ReferralProgramPageType { Dialog, Page }

class ReferralProgramContent(response: ReferralProgramResponse.Data) {
    val pageType = if (response.pageType == "Dialog") ReferralProgramPageType.Dialog else ReferralProgramPageType.Page
    val companyReferral = response.companyReferral
    val title = response.title
    val description = response.description
    val avatar = response.avatar
    val visibleImage = response.visibleImage
    val visibleTitle = response.visibleTitle
    val isVisibleDescription = response.isVisibleDescription
    val visibleShopInviteButton = response.visibleShopInviteButton
    val systemName = response.systemName
    val distribution = response.distribution
    val important = response.important
    val bonusValue = response.bonusValue
    val bonusBalanceValue = response.bonusBalanceValue
    val enabledSmsNotification = response.enabledSmsNotification
    val areaSelectVisible = response.areaSelectVisible
}

/** A click listener that ignores clicks coming within half a second of the last one it took. */
fun View.onClickWithDebounce(action: () -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= 500) {
            last = now
            action()
        }
    }
}
