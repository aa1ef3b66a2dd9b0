/*
 * A REST error that is also Parcelable, carrying a code, HTTP status, message and global flag.
 */
package ru.garnetix.common.core.error

import android.os.Parcelable

interface RestError : Parcelable {
    val code: String
    val httpCode: Int
    val message: String
    val isGlobal: Boolean
}
