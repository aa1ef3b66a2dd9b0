package ru.garnetix.module.auth.phone

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.entity.MobileCode

/**
 * Screen of the phone step: the country codes, the SMS consent dialog and the confirm step.
 */
interface PhoneVmView : BaseView {
    fun updateView(codes: List<MobileCode>)
    fun showDialog(phone: String)
    fun showConfirmFragment(phone: String, code: String?)
}
