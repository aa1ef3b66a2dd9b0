/*
 * Takes a Url, unwraps its string value and hands it to the store as SlothAction.UrlChanged.
 */
package com.yandex.passport.sloth.ui

import com.yandex.passport.common.url.Url

internal class BootstrapperUrlHandler(private val store: SlothStore) :
    suspend (Url) -> Unit {
    override suspend fun invoke(url: Url) {
        store.accept(SlothAction.UrlChanged(url.value))
    }
}
