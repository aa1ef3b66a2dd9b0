/*
 * Suspends to load the dispatcher's URL template config, returning its result.
 */
package com.yandex.passport.internal.network

suspend fun loadUrlTemplateConfig(
    dispatcher: BaseUrlDispatcherImpl
) = dispatcher.urlTemplateConfig.load()
