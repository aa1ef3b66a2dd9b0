/*
 * Formats a phone number with PhoneFormatter, then passes it to the Repository singleton's
 * registration check.
 */
package ru.garnetix.feature_auth.phone

import ru.garnetix.common.data.Repository
import unnamed.PhoneFormatter

internal suspend fun checkRegistration(phone: String) =
        Repository.getInstance().checkPhoneRegistration(PhoneFormatter.format(phone))
