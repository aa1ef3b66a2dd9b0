// Stand-in for Yandex ID sign-in, authsdk 3.x (only 2.1.0 is served, without create() or the
// activity result contract the app uses): the members the app calls. There is no Yandex account
// service here, so a sign-in ends at once without a token.
package com.yandex.authsdk

class YandexAuthSdk private constructor(options: YandexAuthOptions) {

    val contract: YandexAuthSdkContract = YandexAuthSdkContract()

    companion object {
        @JvmStatic
        fun create(options: YandexAuthOptions): YandexAuthSdk = YandexAuthSdk(options)
    }
}
