/*
 * Passes a ManagingPlusDevicesResult, unchanged, to b on a cg2 receiver.
 */
package com.yandex.passport.internal.impl

import com.yandex.passport.api.ManagingPlusDevicesResult
import unnamed.cg2

private suspend inline fun cg2<ManagingPlusDevicesResult>.emitManagingPlusDevices(value: ManagingPlusDevicesResult): Unit = b(value)
