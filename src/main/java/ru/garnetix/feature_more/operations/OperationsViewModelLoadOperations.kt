/*
 * Loads operations for the given request, calling the bonus repository method when type equals
 * "bonus" and the balance one otherwise, including a null type. It then passes the result to
 * processResult with two OperationsResultCallback instances.
 */
package ru.garnetix.feature_more.operations

import ru.garnetix.common.entity.retrofit.request.OperationsRequest

import unnamed.OperationsResultCallback
import unnamed.OperationsViewModel

internal suspend fun OperationsViewModel.loadOperations(request: OperationsRequest) {
    val bonuses = type == "bonus"

    val operations = if (bonuses) {
        dataRepository.getBonusOperations(request)
    } else {
        dataRepository.getBalanceOperations(request)
    }

    processResult({ operations },
        OperationsResultCallback(this, 0),
        OperationsResultCallback(this, 1))
}
