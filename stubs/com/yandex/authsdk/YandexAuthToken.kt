// Stand-in for Yandex ID sign-in, authsdk 3.x (not served here): the OAuth token of a sign-in. The
// stand-in signs nobody in, so none is ever made.
package com.yandex.authsdk

class YandexAuthToken internal constructor(val value: String)
