/*
 * Confirms a group booking for a shop by wrapping the raw parameter map in a GroupConfirmRequest
 * and passing it to the view model's dataRepository.
 */
package ru.garnetix.feature_appointments_group.confirm

import ru.garnetix.common.entity.retrofit.request.GroupConfirmRequest

suspend fun ConfirmGroupServiceEntryViewModel.confirmGroupBookingRequest(
    shopId: Int,
    requestParams: HashMap<String, Any?>
) = dataRepository.confirmGroupBooking(shopId, GroupConfirmRequest(requestParams))
