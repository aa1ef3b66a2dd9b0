/*
 * Events for the match screen: closing it, or loading a worker id and services.
 */
package ru.garnetix.feature_reviews.add_review.match.mvi

import java.util.ArrayList
import ru.garnetix.common.entity.Service

sealed class MatchIntent {

    data object Close : MatchIntent()
    data class InitParameters(val workerId: Int, var services: ArrayList<Service>) : MatchIntent()
}
