/*
 * Sends the state's text, address, bsId and type, with a literal 0 as the second value, through
 * repository.sendComplaint and returns its result.
 */
package ru.garnetix.feature_reviews_general.complaint

import ru.garnetix.common.entity.retrofit.request.ComplaintRequest
import unnamed.ComplaintState

internal suspend fun ComplaintViewModel.saveComplaint(state: ComplaintState) =
    repository.sendComplaint(
        ComplaintRequest(
            state.text,
            0,
            state.address,
            state.bsId,
            state.type
        )
    )
