/*
 * Collects the given flow into a new ManagingPlusDevicesSlothViewModelCollector built from the
 * other three arguments and 0, suspending until the flow completes or fails.
 */
package com.yandex.passport.internal.ui.sloth.plusdevices

import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.sloth.data.SlothData
import kotlinx.coroutines.flow.Flow

internal suspend fun ManagingPlusDevicesSlothViewModelCollectOn1(flow: Flow<*>, globalComponent1: PassportProcessGlobalComponent, data: SlothData, browserLauncher: ManagingPlusDevicesSlothViewModel) {
    flow.collect(ManagingPlusDevicesSlothViewModelCollector(globalComponent1, data, browserLauncher, 0))
}
