/*
 * Feeds every SharedFlow value to a StandaloneSlothCollector for vm with index 0.
 */
package com.yandex.passport.internal.ui.sloth

import kotlinx.coroutines.flow.SharedFlow

internal suspend inline fun bindCollectOn1(flow: SharedFlow<*>, vm: StandaloneSlothViewModel): Nothing = flow.collect(
    StandaloneSlothCollector(vm, 0)
)
