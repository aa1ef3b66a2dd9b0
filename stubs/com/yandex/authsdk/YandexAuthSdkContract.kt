// Stand-in for Yandex ID sign-in, authsdk 3.x (not served here): the contract the app registers for
// the sign-in result. With no Yandex account service, each launch returns at once, without opening
// anything, a failure that the app treats as a cancelled sign-in.
package com.yandex.authsdk

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class YandexAuthSdkContract internal constructor() :
    ActivityResultContract<YandexAuthLoginOptions, Result<YandexAuthToken>>() {

    override fun getSynchronousResult(
        context: Context,
        input: YandexAuthLoginOptions,
    ): ActivityResultContract.SynchronousResult<Result<YandexAuthToken>> =
        ActivityResultContract.SynchronousResult(notSignedIn())

    override fun createIntent(context: Context, input: YandexAuthLoginOptions): Intent = Intent()

    override fun parseResult(resultCode: Int, intent: Intent?): Result<YandexAuthToken> = notSignedIn()

    private fun notSignedIn(): Result<YandexAuthToken> =
        Result.failure(YandexAuthException("Yandex ID sign-in is not available"))
}
