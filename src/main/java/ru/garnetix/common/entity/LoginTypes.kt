package ru.garnetix.common.entity

import com.google.gson.annotations.SerializedName

/**
 * The sign-in ways the server offers: "phone" and the social ones ("yandex", "google", "vk", "fb").
 */
class LoginTypes(
    @SerializedName("types")
    val types: List<String>? = null
) {

    val socialTypes: List<String>?
        get() = types?.filter { it != PHONE }

    fun isPhone() = types?.contains(PHONE) == true

    fun hasYandex() = types?.contains("yandex") == true

    fun hasGoogle() = types?.contains("google") == true

    fun hasVk() = types?.contains("vk") == true

    fun hasFb() = types?.contains("fb") == true

    private companion object {
        const val PHONE = "phone"
    }
}
