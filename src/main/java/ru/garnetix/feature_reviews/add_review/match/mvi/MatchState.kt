package ru.garnetix.feature_reviews.add_review.match.mvi

import java.util.ArrayList
import ru.garnetix.common.entity.Service

/**
 * Holds the services and worker id that MatchView renders and returns on confirm.
 */
data class MatchState(
    var services: ArrayList<Service> = arrayListOf(),
    var workerId: Int = 0
)
