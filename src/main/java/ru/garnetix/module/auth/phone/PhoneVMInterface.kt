package ru.garnetix.module.auth.phone

import ru.garnetix.common.entity.retrofit.response.CheckRegistrationResponse

/**
 * Actions of the phone step: check whether the number is registered, then go to the confirm step.
 */
interface PhoneVMInterface {
    fun checkRegistration(phone: String)
    fun onContinueClick(phone: String, data: CheckRegistrationResponse.Data)
}
