package com.yandex.passport.common.ebs

import android.os.Parcelable
import com.yandex.passport.common.core.JwtToken
import kotlinx.parcelize.Parcelize

/**
 * Параметры для запуска Crypto-sdk
 * @param jwt [JwtToken]
 */
@Parcelize
data class CryptoSdkProperties(
    val jwt: JwtToken,
) : Parcelable
