/*
 * Shows no visible content and reports a logout error for the state's uid when first composed.
 * LaunchedEffect keyed on Unit does not restart on recomposition, so the report is sent once.
 */
package com.yandex.passport.internal.ui.challenge.logout.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.yandex.passport.internal.report.ErrorInfo
import com.yandex.passport.internal.report.ReportEvent
import com.yandex.passport.internal.report.reporters.AuthByQrLinkReporter

@Composable
internal fun LogoutComposeUI(uiState: LogoutUiState, reporter: AuthByQrLinkReporter) {
    LaunchedEffect(Unit) {
        reporter.report(ReportEvent.LOGOUT_ERROR, ErrorInfo(uiState.uid))
    }
}
