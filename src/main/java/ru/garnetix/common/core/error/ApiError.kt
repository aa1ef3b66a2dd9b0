package ru.garnetix.common.core.error

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The "error" object of every server answer ({"error": …, "data": …}); isError tells a failed call.
 * httpCode and isGlobal are set on this side when the error is shown.
 */
@Parcelize
class ApiError(
    var errno: Int = 0,
    @SerializedName("is_error") var isError: Boolean = false,
    override var code: String = "0",
    @SerializedName("message") private var text: String? = null,
    override var httpCode: Int = 200,
    override var isGlobal: Boolean = false,
) : RestError {
    override val message: String get() = text ?: ""

    /** The server no longer knows the user's session. */
    val isAuthError: Boolean get() = httpCode == 401 || code == "666" || code == "USER_NOT_AUTHORIZED"
}
