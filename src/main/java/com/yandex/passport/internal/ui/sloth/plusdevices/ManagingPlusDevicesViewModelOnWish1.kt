/*
 * Passes the store to the wish's consumer through accept.
 */
package com.yandex.passport.internal.ui.sloth.plusdevices

internal suspend fun ManagingPlusDevicesViewModelOnWish1(wish: ManagingPlusDevicesWish, store: ManagingPlusDevicesStore) {
    wish.consumer.accept(store)
}
