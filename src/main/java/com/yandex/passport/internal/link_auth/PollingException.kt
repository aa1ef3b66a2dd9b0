/*
 * IOException carrying a polling type, with the type's name as message; a null type throws
 * NullPointerException.
 */
package com.yandex.passport.internal.link_auth

import com.yandex.passport.api.exception.PassportPollingExceptionType
import java.io.IOException

class PollingException(val type: PassportPollingExceptionType?) : IOException(type!!.name)
