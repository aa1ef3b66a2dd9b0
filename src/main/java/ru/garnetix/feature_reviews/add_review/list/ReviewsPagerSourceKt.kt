package ru.garnetix.feature_reviews.add_review.list

import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewUI

fun ReviewV2.toUi(): ReviewUI {
    return ReviewUI(
        id = id,
        appointmentId = appointment?.id ?: 0L,
        company = company,
        date = DateUtil.UI.year(datetime?.split("\\s".toRegex())?.getOrNull(0), true),
        workerName = appointment?.employee?.name,
        type = appointment?.type,
        servicesName = appointment?.services?.map { it.name }?.joinToString(", "),
        rating = rating,
        images = media?.icons,
        text = text,
        tipsLink = tips?.tips,
        tipsValue = tips?.sum,
        commentCount = answer?.let { 1 } ?: 0,
        answer = answer
    )
}
