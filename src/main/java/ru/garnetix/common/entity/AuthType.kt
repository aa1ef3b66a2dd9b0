/*
 * Defines a closed set of singleton variants. Each variant bundles Android resource ids for a
 * label string, a text color, a background color and an optional icon drawable.
 */
package ru.garnetix.common.entity

sealed class AuthType(
    val name: Int, // type string
    val textColor: Int,
    val backgroundColor: Int,
    val icon: Int? = null
) {
    object Yandex : AuthType(
        R.string.enter_yandex,
        R.color.black,
        R.color.white,
        R.drawable.ic_yandex
    )

    object Google : AuthType(
        R.string.enter_google,
        R.color.black,
        R.color.white,
        R.drawable.ic_google
    )

    /**
     * Unlike the black-on-white variants above, this one and those below use pure white text on
     * their own background color.
     */
    object Telegram : AuthType(
        R.string.enter_telegram,
        R.color.pure_white,
        R.color.telegram,
        R.drawable.ic_telegram
    )

    object Vk : AuthType(
        R.string.enter_vk,
        R.color.pure_white,
        R.color.vk,
        R.drawable.ic_vk
    )

    object Huawei : AuthType(
        R.string.enter_hw,
        R.color.pure_white,
        R.color.hw_id,
        R.drawable.ic_huawei
    )
}
