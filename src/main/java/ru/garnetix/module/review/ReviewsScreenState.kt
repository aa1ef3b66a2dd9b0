/*
 * Converts review UI models into the ReviewV2 entity.
 */
package ru.garnetix.module.review

import ru.garnetix.common.entity.ReviewV2

/**
 * A null mine becomes false, and tipsLink and tipsValue are wrapped into one Tips object.
 */
fun ReviewUI.toReviewV2() =
    ReviewV2(
        id = id,
        text = text,
        rating = rating,
        datetime = date,
        mine = mine ?: false,
        author = author,
        company = company,
        answer = answer,
        appointment = appointment,
        tips = ReviewV2.Tips(
            tips = tipsLink,
            sum = tipsValue
        )
    )
