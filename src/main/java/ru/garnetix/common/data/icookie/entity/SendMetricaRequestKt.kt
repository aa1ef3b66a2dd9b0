/*
 * Builds a SendMetricaRequest by nesting surface, orgid and event in a Vacuum inside a Ym.
 */
@file:JvmName("SendMetricaRequestKt")

package ru.garnetix.common.data.icookie.entity

fun metricaRequest(surface: String = "ru.garnetix.dev", orgid: String, event: String): SendMetricaRequest {
    return SendMetricaRequest(Ym(Vacuum(surface, orgid, event)))
}
