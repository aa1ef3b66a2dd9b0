/*
 * Refreshes the account visibility config for the production environment and, only when that call
 * reports a change, applies visibility rules to blacklisted apps again.
 */
package com.yandex.passport.internal

import com.yandex.passport.common.core.Environment
import com.yandex.passport.common.domain.runSuspending
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent

internal suspend fun initAppsConfig(component: PassportProcessGlobalComponent) {
    val isBlacklistConfigUpdated = component.getAppAccountVisibilityConfigUseCase.runSuspending(Environment.PRODUCTION)

    if (isBlacklistConfigUpdated) {
        component.manageAccountsVisibilityForBlacklistedAppsUseCase.runSuspending(Unit)
    }
}
