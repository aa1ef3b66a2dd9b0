package ru.garnetix.migration.module.auth.welcome

/**
 * Actions of the welcome step: the sign-in buttons and the social token sent to the server.
 */
interface WelcomeInterface {
    /**
     * networkName is the server's name of the social network. uuid is sent, with the app and the
     * platform, only by the sign-ins that return one.
     */
    fun sendSocialTokenToServer(token: String, networkName: String, uuid: String? = null)
    fun onPhoneClick()
    fun onGoogleClick()
    fun onFacebookClick()
    fun onYandexClick()
    fun onTermsOfUseClick()
}
