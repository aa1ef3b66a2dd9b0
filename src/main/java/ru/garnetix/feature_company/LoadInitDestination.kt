/*
 * Chooses how the init company response is reduced into state from the destination type string,
 * and whether a request event is tracked with it. Every path, including a null or unknown type,
 * then records the same profile-view analytics event.
 */
package ru.garnetix.feature_company

import ru.garnetix.common.entity.retrofit.response.CompanyResponse
import unnamed.AnalyticsEvent
import unnamed.GetServiceByIdRequest
import unnamed.GetWorkerByIdRequest
import unnamed.GetWorkerServiceByIdRequest

/**
 * Reduces the init [response] into state according to the requested destination [type],
 * then tracks the company profile view.
 */
internal suspend fun CompanyViewModel.loadInitDestination(
    type: String?,
    response: CompanyResponse?,
    employeeId: Int,
    serviceId: Int,
    companyId: Int,
    shareUrl: String?,
) {
    when (type) {
        "SEASON_TICKETS_DESTINATION" -> executeAndReduce(
            step = { seasonTicketsStep(response, employeeId) },
            trackEvent = GetWorkerByIdRequest(employeeId),
        )

        "SEASON_TICKET_DESTINATION" -> reduce {
            // This branch and the season-ticket workers/services branch use plain reduce, so no
            // request event is tracked for them.
            seasonTicketStep(response, shareUrl)
        }

        "EMPLOYEE_DESTINATION", "SERVICE_DESTINATION" -> executeAndReduce(
            step = { destinationStep(response, type) },
            trackEvent = if (type == "SERVICE_DESTINATION") {
                // The service destination is tracked by service id alone.
                GetServiceByIdRequest(serviceId)
            } else {
                // The employee destination is tracked by both employee and company id.
                GetWorkerServiceByIdRequest(employeeId, companyId)
            },
        )

        "SEASON_TICKET_WORKERS_DESTINATION",
        "SEASON_TICKET_SERVICES_DESTINATION",
        -> {
            // For example, shareUrl "abc" gives "ListServicesForSeasonTicket/abc" for services and
            // "Workers/abc" for workers.
            val destination = if (type == "SEASON_TICKET_SERVICES_DESTINATION") {
                "ListServicesForSeasonTicket/$shareUrl"
            } else {
                "Workers/$shareUrl"
            }
            reduce {
                workersStep(response, destination = destination)
            }
        }

        else -> executeAndReduce(
            step = { fallbackStep(response, employeeId) },
            trackEvent = GetWorkerByIdRequest(employeeId),
        )
    }
    // Runs after whichever branch was taken.
    trackEvent(AnalyticsEvent("ym_garnetix_view-profile", "company"))
}
