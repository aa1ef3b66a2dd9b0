package com.yandex.passport.common.exception

/**
 * Exception indicates, that token became invalid.
 */
class InvalidTokenException : NetworkException {

    /**
     * Falls back to a fixed message when no detail is supplied.
     */
    constructor() : super("Invalid token")

    constructor(message: String) : super(message)
}
