/*
 * Waits for a delay set by a feature flag, then launches independent jobs as children of the
 * receiver scope and returns without waiting for them; two of them run on Dispatchers.Default, and
 * the rest use the scope's own dispatcher.
 */
package com.yandex.passport.internal

import android.content.Context
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.flags.FeatureFlag
import com.yandex.passport.internal.properties.PassportProperties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.doDelayedWork(
    component: PassportProcessGlobalComponent,
    properties: PassportProperties,
    context: Context,
) {
    // задержим выполнение не особо важных задач
    val delayMs = component.flagRepository[FeatureFlag.DELAYED_WORK_DELAY].toLong()
    delay(delayMs)

    launch { uploadDiaryIfNeeded(component) }
    launch { sendMetricAboutInitializationPassport(component, properties) }
    launch(Dispatchers.Default) { reportExitReason(context, component) }
    launch(Dispatchers.Default) { actualizeNamesOfChannelsNotifications(component) }
    launch { revokeQuarantineMasterToken(component) }
    // The token job starts only when this flag is enabled.
    if (component.flagRepository[FeatureFlag.MAKE_TOKENS_MASTER_RELATED]) {
        launch { tryToMakeAllTokensMasterRelated(component) }
    }
    launch { tryInsertDelayedAccounts(component) }
    launch { sendMetricAboutDependencies(component) }
}
