/*
 * Returns a copy of a MatchInitParams with items and position replaced by the list and index fixed
 * at construction, while all other fields are carried over.
 */
package ru.garnetix.feature_reviews_general.match

import java.util.ArrayList
import ru.garnetix.common.entity.Service
import unnamed.MatchInitParams

internal class MatchInitParamsTransform(
    private val list: ArrayList<Service>,
    private val position: Int,
) {
    fun transform(params: MatchInitParams): MatchInitParams {
        return params.copy(
            items = list,
            position = position
        )
    }
}
