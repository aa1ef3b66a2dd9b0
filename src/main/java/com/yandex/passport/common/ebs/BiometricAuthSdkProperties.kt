package com.yandex.passport.common.ebs

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Параметры для запуска БибиСдка.
 */
@Parcelize
data class BiometricAuthSdkProperties(
    val bioCollectionType: String,
    val tibUri: String,
    val consumerApiUri: String,
    val ebsUriTemplate: String,
    val redirectUri: String,
    val esiaSessionId: String,
    val sid: String,
    val esiaCookie: String,
    val trackId: String,
) : Parcelable
