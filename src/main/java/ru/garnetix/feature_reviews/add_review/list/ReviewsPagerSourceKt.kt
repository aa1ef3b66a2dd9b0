package ru.garnetix.feature_reviews.add_review.list

import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewUI

fun ReviewV2.toUi(): ReviewUI {
    return ReviewUI(
        id = id,
        appointmentId = appointment?.id ?: 0L,
        company = company,
        reviewDate = DateUtil.UI.year(datetime?.split("\\s".toRegex())?.getOrNull(0), true),
        employee = appointment?.employee?.name,
        appointmentType = appointment?.type,
        services = appointment?.services?.map { it.name }?.joinToString(", "),
        mark = rating,
        images = media?.icons,
        text = text,
        tips = tips?.tips,
        sum = tips?.sum,
        companyReviewAnswer = answer?.let { 1 } ?: 0,
        reviewAnswer = answer
    )
}
