/*
 * Turns a finished registration into the next bouncer step with one suspend call. It awaits the
 * actor's upgrade-URL use case for the account uid and folds the outcome into one of two values:
 * ShowSloth when a URL arrives, or FinishWithResult carrying the same result object. On failure it
 * changes that result in place before returning it, so the caller sees the added activities.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.common.domain.await
import com.yandex.passport.common.logger.LogLevel
import com.yandex.passport.common.logger.Logger
import com.yandex.passport.common.properties.CommonWebProperties
import com.yandex.passport.internal.credentials.toSlothTheme
import com.yandex.passport.internal.report.ErrorInfo
import com.yandex.passport.internal.report.ReportEvents
import com.yandex.passport.internal.ui.bouncer.model.BouncerState
import com.yandex.passport.internal.ui.bouncer.model.FinishRegistration
import com.yandex.passport.internal.ui.bouncer.model.FinishWithResult
import com.yandex.passport.internal.ui.bouncer.model.ShowSloth
import com.yandex.passport.internal.ui.domik.FinishRegistrationActivities
import com.yandex.passport.sloth.data.AccountUpgradeVariant
import com.yandex.passport.sloth.data.SlothParams
import com.yandex.passport.sloth.data.SlothTheme

/**
 * Requests the account upgrade URL for [FinishRegistrationActor]: on success the upgrade is shown in Sloth,
 * on failure the error is reported and the finish registration activities are added to the result.
 */
internal class FinishRegistrationActorActLambda(private val actor: FinishRegistrationActor) {

    /**
     * The return type is Any, but the fold yields only a ShowSloth or a FinishWithResult.
     */
    suspend operator fun invoke(
        state: FinishRegistration,
        loginProperties: BouncerState
    ): Any {
        val modernAccount = state.result.account
        return actor.getUpgradeUrlUseCase
            .await(modernAccount.uid)
            .fold(
                { url ->
                    if (Logger.controller.isEnabled()) {
                        Logger.log(LogLevel.DEBUG, null, "Start show account upgrade")
                    }
                    // A missing loginProperties or theme falls back to FOLLOW_SYSTEM.
                    val passportTheme = loginProperties.loginProperties?.theme?.toSlothTheme()
                        ?: SlothTheme.FOLLOW_SYSTEM
                    // From here the name shadows the BouncerState parameter and holds its nullable
                    // loginProperties instead.
                    val loginProperties = loginProperties.loginProperties
                    // True only when a filter exists and its account types include this account's
                    // type; a null at any step compares to false, so closeWebview then becomes
                    // true.
                    val forceNative = loginProperties?.filter
                        ?.accountTypes()
                        ?.contains(state.result.account.accountType) == true
                    val setting = AccountUpgradeVariant(
                        url = url.string,
                        uid = modernAccount.uid,
                        theme = passportTheme,
                        closeWebview = !forceNative,
                    )
                    ShowSloth(
                        SlothParams(
                            setting,
                            modernAccount.uid.environment,
                            CommonWebProperties(14, false, false),
                            4
                        )
                    )
                },
                {
                    // The report carries both the uid and the failure, so the error can be tied to
                    // an account.
                    actor.reporter.report(
                        ReportEvents.accountUpgradeUrlError,
                        ErrorInfo(modernAccount.uid),
                        ErrorInfo(it)
                    )

                    // This changes the shared result's list directly rather than building a copy.
                    state.result.finishRegistrationActivities.addAll(
                        arrayOf(
                            FinishRegistrationActivities.FORCE_UPGRADE,
                            FinishRegistrationActivities.LITE_REGISTRATION,
                            FinishRegistrationActivities.SOCIAL_REGISTRATION,
                        )
                    )

                    // Returns the same result object that now holds the three activities added
                    // above.
                    FinishWithResult(state.result)
                }
            )
    }
}
