package com.yandex.passport.data.network

import com.yandex.passport.data.network.core.AbstractBackendRequest

/** Body of the coroutine block that runs the plus-device request with its parameters. */
internal suspend fun runTryAddPlusDeviceRequestLambda(
    requestBuilder: PlusDeviceRequestBuilder,
    requestData: PlusDeviceRequestData,
) = (requestBuilder as AbstractBackendRequest<PlusDeviceRequestData, *, *, *>).run(requestData)
