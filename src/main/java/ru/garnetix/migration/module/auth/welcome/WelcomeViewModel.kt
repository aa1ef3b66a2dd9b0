/*
 * Drives the welcome screen. init loads the login types for the checked country into
 * providerLoginTypes, and sendSocialTokenToServer trades a social network token for a user record.
 * The click handlers only forward to the matching WelcomeView navigation method.
 */
package ru.garnetix.migration.module.auth.welcome

import androidx.lifecycle.MutableLiveData

import ru.garnetix.migration.common.core.BaseViewModel
import ru.garnetix.migration.data.network.appservices.SendDeviceTokenService
import ru.garnetix.migration.entity.LoginTypes
import ru.garnetix.migration.entity.retrofit.response.LoginTypesResponse
import ru.garnetix.preferences.Preferences

class WelcomeViewModel : BaseViewModel<WelcomeView>(), WelcomeInterface {
    val providerLoginTypes = MutableLiveData<LoginTypes>()
    /**
     * hideProgressDialog runs only in the success callback, and failures go to onGlobalError
     * instead.
     */
    override fun init() {
        showProgressDialog()
        val repo = getRepository()
        val countryCode = Preferences.getInstance().checkedCountryCode

        executeQuery(repo.getLoginTypes(countryCode, "android", "116", "garnetix"), { result: LoginTypesResponse ->
            hideProgressDialog()
            providerLoginTypes.postValue(result.data)
        }) {
            onGlobalError(it)
        }
    }

    /**
     * A positive user id counts as a signed-in account: the response is saved, device token
     * sending starts and openBeautyActivity is called, with the progress bar left showing. An id
     * of 0 or below opens the phone screen with the returned code and hides the bar.
     */
    override fun sendSocialTokenToServer(token: String, networkName: String) {
        view.showProgressBar()
        executeQuery(getRepository().addSocialTokenApiCall(networkName, token, "1"), { userResult ->
            if (userResult.data.id > 0) {
                Preferences.getInstance().setUserResponse(userResult)
                SendDeviceTokenService.start()
                view.openBeautyActivity()
            } else {
                view.openPhoneFragment(userResult.data.code)
                view.hideProgressBar()
            }
        }) { error ->
          onError(error)
        }
    }
    override fun onPhoneClick() {
        view.openOldAuthorization()
    }

    override fun onGoogleClick() {
        view.openGoogleAuthDialog()
    }

    override fun onFacebookClick() {
        view.openFacebookAuthDialog()
    }

    override fun onTermsOfUseClick() {
        view.openTermsOfUse()
    }
}
