/*
 * Exception for a failed JS command, with its message taken from error.message.
 */
package com.yandex.passport.sloth.command

class JsCommandException(
    val command: String,
    val details: String?,
    val error: JsCommandError
) : Exception(error.message)
