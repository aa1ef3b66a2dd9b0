/*
 * Room entity for table modern_auth_cookie that holds a user's cookie strings and domain, keyed by
 * uid so each uid has at most one row.
 */
package com.yandex.passport.internal.database.auth_cookie

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.yandex.passport.common.core.Uid

@Entity(tableName = "modern_auth_cookie")
data class AuthCookieEntity(
    @PrimaryKey
    val uid: Uid,
    val cookies: List<String>,
    val domain: String
) {
    /** Empties the value of every cookie, keeping its name and attributes. */
    fun invalidateAllCookies(): AuthCookieEntity {
        val invalidatedCookies = cookies.map { singleCookie ->
            val parts = singleCookie.split(";").map { it.trim() }
            val firstPart = parts.firstOrNull()

            if (firstPart != null) {
                // When there is no '=', the whole part is taken as the name, so "Secure" becomes
                // "Secure=".
                val name = firstPart.substringBefore("=")
                val newValue = "$name="

                val updatedParts = listOf(newValue) + parts.drop(1)
                updatedParts.joinToString("; ")
            } else {
                singleCookie
            }
        }

        return this.copy(cookies = invalidatedCookies)
    }

    companion object
}
