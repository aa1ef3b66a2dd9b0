/*
 * Passes a biometric verification result, unchanged, to b on a cg2 receiver.
 */
package com.yandex.passport.internal.impl

import com.yandex.passport.api.BiometricVerificationResult
import unnamed.cg2

private suspend inline fun cg2<BiometricVerificationResult>.emitBiometricVerification(value: BiometricVerificationResult): Unit = b(value)
