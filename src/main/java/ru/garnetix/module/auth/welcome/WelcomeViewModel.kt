/*
 * Drives the welcome screen. On init it requests the login types for the repository's checked
 * country code and posts them to providerLoginTypes. After a provider sign-in it sends the social
 * token to the server: a positive user id stores the user and opens the next screen, and any other
 * id opens the phone screen with the returned code. Click handlers only forward to view navigation
 * and do nothing when no view is attached.
 */
package ru.garnetix.module.auth.welcome

import androidx.lifecycle.MutableLiveData
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.network.appservices.SendDeviceTokenService
import ru.garnetix.common.entity.LoginTypes
import ru.garnetix.migration.module.auth.welcome.WelcomeInterface

class WelcomeViewModel : BaseViewModel<WelcomeView>(), WelcomeInterface {

    /**
     * postValue works from any thread and delivers the value on the main thread.
     */
    val providerLoginTypes = MutableLiveData<LoginTypes>()

    override fun init() {
        showProgressBar()
        safeApiCall(
            {
                repository.getLoginTypes(
                    RepositoryImpl.getInstance().checkedCountryCode,
                    "android",
                    "174",
                    "garnetix"
                )
            },
            {
                // An error result is passed to onGlobalError and returns early, which skips the
                // hide calls and leaves providerLoginTypes unchanged.
                if (it.isError) {
                    onGlobalError(it.error)
                    return@safeApiCall
                }
                view?.hideErrorView()
                hideProgressBar()
                providerLoginTypes.postValue(it.data)
            },
            {
                onGlobalError(it)
            })
    }

    override fun sendSocialTokenToServer(token: String, networkName: String, uuid: String?) {
        view?.showProgressDialog()
        // Without a uuid, the shorter addSocialTokenApiCall overload is used. The other branch
        // adds the uuid and the same app and platform strings as init, and handles the response
        // the same way.
        if (uuid == null) {
            safeApiCall({
                repository.addSocialTokenApiCall(
                    networkName,
                    token,
                    "1"
                )
            }, {
                if (it.isError) onError(it.error) else {
                    view?.hideProgressDialog()
                    // A positive id means the server returned a user. It is kept in the repository
                    // and saved to the database before the device-token service starts and the
                    // next screen opens.
                    if (it.data.id > 0) {
                        RepositoryImpl.getInstance().setUserResponse(it)
                        RepositoryImpl.getInstance().saveUserToDB(it.data)
                        SendDeviceTokenService.start()
                        view?.openBeautyActivity()
                    } else {
                        // With no valid id, the code from the response is passed to the phone
                        // screen instead.
                        view?.openPhoneFragment(it.data.code)
                    }
                }
            }, { onError(it) })
        } else {
            safeApiCall({
                repository.addSocialTokenApiCall(
                    networkName,
                    token,
                    "1",
                    uuid,
                    "garnetix",
                    "android"
                )
            }, {
                if (it.isError) onError(it.error) else {
                    view?.hideProgressDialog()
                    if (it.data.id > 0) {
                        RepositoryImpl.getInstance().setUserResponse(it)
                        RepositoryImpl.getInstance().saveUserToDB(it.data)
                        SendDeviceTokenService.start()
                        view?.openBeautyActivity()
                    } else {
                        view?.openPhoneFragment(it.data.code)
                    }
                }
            }, { onError(it) })
        }
    }

    override fun onPhoneClick() {
        view?.openOldAuthorization()
    }

    override fun onGoogleClick() {
        view?.openGoogleAuthDialog()
    }

    override fun onFacebookClick() {
        view?.openFacebookAuthDialog()
    }

    override fun onYandexClick() {
        view?.openYandexAuth()
    }

    override fun onTermsOfUseClick() {
        view?.openTermsOfUse()
    }
}
