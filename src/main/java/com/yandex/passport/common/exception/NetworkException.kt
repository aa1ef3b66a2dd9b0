package com.yandex.passport.common.exception

/**
 * Exception indicates networking problem.
 */
abstract class NetworkException(message: String) : Exception(message)
