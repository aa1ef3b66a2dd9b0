package ru.garnetix.module.review

import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.utils.DateUtil

/**
 * Only the part of datetime before the first whitespace reaches DateUtil.UI.year. answerSize is 1
 * when an answer exists, otherwise 0.
 */
fun ReviewV2.toUi() =
    ReviewUI(
        id = id,
        type = appointment?.type,
        appointment = appointment,
        company = company,
        author = author,
        date = DateUtil.UI.year(
            datetime
                ?.split(Regex("\\s"))
                ?.getOrNull(0),
            true
        ),
        employeeName = appointment?.employee?.name,
        rating = rating,
        mine = mine,
        text = text,
        media = media?.icons,
        tipsLink = tips?.tips,
        tipsValue = tips?.sum,
        answerSize = if (answer == null) 0 else 1,
        answer = answer,
    )
