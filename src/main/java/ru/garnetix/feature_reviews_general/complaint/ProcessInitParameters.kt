/*
 * Returns a copy with all six init fields replaced, nulls included, and every other field, such as
 * text, kept as it was.
 */
package ru.garnetix.feature_reviews_general.complaint

import unnamed.ComplaintState

internal fun ComplaintState.processInitParameters(bsId: Int, companyName: String?, image: String?, address: String?, type: String?, review: Long): ComplaintState {
    return copy(
        bsId = bsId,
        companyName = companyName,
        image = image,
        address = address,
        type = type,
        review = review
    )
}
