/*
 * Fetches the worker for a worker id by delegating to the repository.
 */
package ru.garnetix.feature_company

internal suspend fun CompanyViewModel.loadEmployee(workerId: Int) =
    repository.getWorker(workerId)
