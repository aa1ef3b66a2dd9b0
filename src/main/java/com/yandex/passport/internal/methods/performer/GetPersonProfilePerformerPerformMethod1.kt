/*
 * Looks up the account matching the method's uid argument and asks a backend client for that
 * account's person profile. The performer's helper supplies both the account list and the client
 * chooser, and the boolean argument is passed through unchanged.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.PassportUidImpl
import com.yandex.passport.api.exception.PassportAccountNotFoundException
import com.yandex.passport.internal.methods.GetPersonProfileMethod
import com.yandex.passport.internal.ui.DpConverter

object GetPersonProfilePerformerPerformMethod1 {
    @JvmStatic
    fun getPersonProfile(method: GetPersonProfileMethod, performer: GetPersonProfilePerformer): Any? {
        val uid = DpConverter.toUid(method.uidArgument.value as PassportUidImpl)
        val helper = performer.personProfileHelper
        val flag = method.booleanArgument.value as Boolean
        // If no stored account has this uid, the call stops here with
        // PassportAccountNotFoundException carrying the requested uid.
        val account = helper.accountsRetriever.retrieve().findAccount(uid)
            ?: throw PassportAccountNotFoundException(uid)
        // The client is picked by the found account's own environment, and authorization uses that
        // account's master token.
        return helper.clientChooser.getClient(account.uid.environment).getPersonProfile(account.masterToken, flag)
    }
}
