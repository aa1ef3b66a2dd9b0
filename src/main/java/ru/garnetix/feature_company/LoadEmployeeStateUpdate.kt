/*
 * Keeps only the response's data payload as the state's workerResponse.
 */
package ru.garnetix.feature_company

import ru.garnetix.common.entity.retrofit.response.WorkerResponse
import unnamed.CompanyState

internal fun CompanyState.withWorker(response: WorkerResponse) = copy(
    workerResponse = response.data,
)
