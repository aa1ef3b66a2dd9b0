/*
 * Loads the mobile-code list for the phone screen on init, and checks whether a phone number is
 * registered before moving on to confirmation. Both requests go through executeQuery, which sends
 * successes to the view and failures to onError; the check shows the progress dialog and hides it
 * before handling any result.
 */
package ru.garnetix.module.auth.phone

import ru.garnetix.common.Garnetix
import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.retrofit.response.CheckRegistrationResponse
import ru.garnetix.common.entity.retrofit.response.MobileCodeResponse
import ru.garnetix.common.utils.FormatUtils

class PhoneViewModel : BaseViewModel<PhoneVmView>(),
    PhoneVMInterface {
    var code: String? = null
    override fun init() {
        val observable = repository.loadMobileCodes()
        executeQuery(observable, { response: MobileCodeResponse ->
            view?.hideProgressBar()
            view?.updateView(response.data.mobileCodes)
        }) { onError(it) }
    }

    override fun checkRegistration(phone: String) {
        showProgressDialog()
        // Only the output of FormatUtils.getDigits(phone) is sent, while the phone as typed is
        // what reaches the confirm screen.
        val single = RepositoryImpl.getInstance().apiCheckRegistration(FormatUtils.getDigits(phone))
        executeQuery(single, { response ->
            hideProgressDialog()
            if (response.isError) {
                // Error code "22" proceeds to confirmation just like a successful response; any
                // other error only shows its message in a toast.
                if (response.error.code == "22") {
                    onContinueClick(phone, response.data)
                } else {
                    Garnetix.showToast(response.error.message)
                }
            } else {
                onContinueClick(phone, response.data)
            }
        }) { onError(it) }
    }

    /**
     * The response data is ignored; the view gets the phone as typed and whatever value code
     * currently holds.
     */
    override fun onContinueClick(phone: String, data: CheckRegistrationResponse.Data) {
        view?.showConfirmFragment(phone, code)
    }
}
