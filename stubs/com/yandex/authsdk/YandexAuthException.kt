// Stand-in for Yandex ID sign-in, authsdk 3.x (not served here): a failed sign-in.
package com.yandex.authsdk

class YandexAuthException(message: String) : Exception(message)
