/*
 * Loads the certificates of the account held in DataRepository through the view model's repository
 * and returns that call's Result unchanged.
 */
package ru.garnetix.feature_certificates.certificates

import ru.garnetix.common.App
import ru.garnetix.common.data.DataRepository

// Requests the certificates of the signed-in user
internal suspend fun CertificatesViewModel.loadCertificates(): Result<Any?> {
    val userId = DataRepository.instance().user.account().id
    App.config()
    return repository.getCertificates(userId, "garnetix")
}
