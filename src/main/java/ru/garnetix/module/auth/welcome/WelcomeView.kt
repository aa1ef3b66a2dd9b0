package ru.garnetix.module.auth.welcome

import ru.garnetix.common.core.BaseView

/**
 * Screen of the welcome step: the sign-in ways it opens and where a finished sign-in leads.
 */
interface WelcomeView : BaseView {
    fun openOldAuthorization()
    fun openTermsOfUse()
    fun openGoogleAuthDialog()
    fun openFacebookAuthDialog()
    fun openYandexAuth()
    fun openBeautyActivity()

    /**
     * A social account without a linked user goes on to the phone step with the code the server
     * returned, if any.
     */
    fun openPhoneFragment(code: String?)
}
