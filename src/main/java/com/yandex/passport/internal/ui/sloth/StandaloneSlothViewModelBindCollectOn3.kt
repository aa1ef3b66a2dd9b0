/*
 * Collects the SourceFlow into a StandaloneSlothCollector for vm with index 2.
 */
package com.yandex.passport.internal.ui.sloth

import unnamed.SourceFlow

internal suspend inline fun bindCollectOn3(flow: SourceFlow, vm: StandaloneSlothViewModel) = flow.collect(
    StandaloneSlothCollector(vm, 2)
)
