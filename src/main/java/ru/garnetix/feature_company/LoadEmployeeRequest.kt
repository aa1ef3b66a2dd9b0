package ru.garnetix.feature_company

import ru.garnetix.common.entity.retrofit.response.WorkerResponse
import unnamed.EmployeeRequest

/**
 * Store the loaded [WorkerResponse] data in the state; the request carries the current
 * company id (0 when no company info is loaded yet) and [workerId].
 */
internal suspend fun CompanyViewModel.loadEmployeeAndReduce(workerId: Int, response: WorkerResponse) {
    // A null state or missing info still tracks the request, with company id 0.
    val companyId = state.value?.info?.id ?: 0
    executeAndReduce(
        step = { withWorker(response) },
        trackEvent = EmployeeRequest(companyId, workerId),
    )
}
