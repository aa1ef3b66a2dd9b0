/*
 * Fetches the place list for a shop and its items by building a PlaceListRequest and sending it
 * through the view model's dataRepository.
 */
package ru.garnetix.feature_appointments_group.confirm

import ru.garnetix.feature_appointments_group.confirm.PlaceListRequest

suspend fun ConfirmGroupServiceEntryViewModel.getPlaceList(
    shopId: Int,
    placeList: List<*>
) = dataRepository.getPlaceList(PlaceListRequest(shopId, placeList))
