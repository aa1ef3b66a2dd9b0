/*
 * Updates the badges config once for the production environment, suspending until the update
 * finishes; the use case's result is ignored.
 */
package com.yandex.passport.internal

import com.yandex.passport.common.core.Environment
import com.yandex.passport.common.domain.runSuspending
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent

internal suspend fun initBadges(component: PassportProcessGlobalComponent) {
    component.updateBadgesConfigUseCase.runSuspending(Environment.PRODUCTION)
}
