/*
 * Runs a GetUserInfoRequest with its params through performRequest and returns that call's result.
 */
package com.yandex.passport.data.network

import com.yandex.passport.data.network.core.performRequest
import kotlinx.coroutines.coroutineScope

internal suspend fun GetUserInfoRequest.run(params: GetUserInfoRequest.Params) =
    coroutineScope {
        performRequest(this@run, params)
    }
