/*
 * Returns a copy with only text replaced; null clears it.
 */
package ru.garnetix.feature_reviews_general.complaint

import unnamed.ComplaintState

internal fun ComplaintState.processUserText(userText: String?): ComplaintState {
    return copy(
        text = userText
    )
}
