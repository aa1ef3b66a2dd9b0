/*
 * Passes a ManagingPlusDevicesResult unchanged to b, with the same body as
 * emitManagingPlusDevices.
 */
package com.yandex.passport.internal.impl

import com.yandex.passport.api.ManagingPlusDevicesResult
import unnamed.cg2

private suspend inline fun cg2<ManagingPlusDevicesResult>.emitManagingPlusDevicesCompose(value: ManagingPlusDevicesResult):
  Unit = b(value)
