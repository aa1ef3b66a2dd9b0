/*
 * Passes a credential manager request to b on a cg2 receiver, with no checks or mapping.
 */
package com.yandex.passport.internal.impl

import com.yandex.passport.internal.sloth.credentialmanager.CredentialManagerRequest
import unnamed.cg2

private suspend inline fun cg2<CredentialManagerRequest>.emitCredentialManagerRequest(value: CredentialManagerRequest): Unit = b(value)
