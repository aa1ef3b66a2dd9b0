// Stand-in for Yandex ID sign-in, authsdk 3.x (not served here): its configuration.
package com.yandex.authsdk

import android.content.Context

class YandexAuthOptions(context: Context)
