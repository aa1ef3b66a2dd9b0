// Stand-in for Yandex ID sign-in, authsdk 3.x (not served here): the sign-in parameters, all left
// at their defaults by the app.
package com.yandex.authsdk

class YandexAuthLoginOptions
