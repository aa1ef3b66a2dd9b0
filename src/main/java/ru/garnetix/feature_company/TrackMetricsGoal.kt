/*
 * Sends a metrics event for the current company in the background, passing its metrics system id
 * and id as strings, each empty when the state, company info or value is null.
 */
package ru.garnetix.feature_company

import ru.garnetix.common.data.icookie.IcookieRepository
import ru.garnetix.common.data.icookie.entity.metricaRequest

internal fun CompanyViewModel.trackMetricsGoal(
    eventName: String,
    category: String,
) = launchAsync {
    val yaMetricaId = companyState.currentValue()?.companyInfo?.yaMetricaSystemId?.toString().orEmpty()
    val companyId = companyState.currentValue()?.companyInfo?.id?.toString().orEmpty()
    val meta = metricaRequest(category = category, companyId = companyId)
    IcookieRepository.sendMetrica(eventName, yaMetricaId, meta)
}
