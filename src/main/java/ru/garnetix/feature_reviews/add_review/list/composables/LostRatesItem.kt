package ru.garnetix.feature_reviews.add_review.list.composables

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import ru.garnetix.common.entity.Icon
import ru.garnetix.common.entity.ReviewV2
import ru.garnetix.common.entity.retrofit.response.AddReviewsResponse
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.list.mvi.ReviewUI

/**
 * One written review in "my reviews": a flat card with the company, master and services, stars,
 * photos, text, tips and the company's answer; the menu icon remembers which card opened the menu.
 */
@Composable
internal fun LazyItemScope.LostRatesItem(
    index: Int,
    reviews: LazyPagingItems<ReviewUI>,
    onIconsClick: ((List<Icon>, Int) -> Unit)?,
    onTextClick: ((String) -> Unit)?,
    onAnswerSelect: ((ReviewV2.Answer, AddReviewsResponse.Company) -> Unit)?,
    expanded: MutableState<Boolean>,
    clickedPosition: MutableIntState
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .animateItem()
            .padding(
                start = dimensionResource(R.dimen.margin_16dp),
                top = dimensionResource(R.dimen.margin_16dp),
                end = dimensionResource(R.dimen.margin_16dp),
            ),
        shape = RoundedCornerShape(size = dimensionResource(R.dimen.card_corner_radius_12dp)),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(id = R.color.white_or_gray_06),
            contentColor = colorResource(id = R.color.white_or_gray_06)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp, pressedElevation = 0.dp)
    ) {
        LostRatesCardContent(
            index = index,
            review = reviews[index],
            onImageClick = onIconsClick,
            onTipsClicked = onTextClick,
            onCommentsClick = { answer, company ->
                if (answer != null && company != null) onAnswerSelect?.invoke(answer, company)
            },
            expanded = expanded,
            clickedPosition = clickedPosition
        )
    }
}

/** One star of a review's rating, in the given colour. */
@Composable
internal fun RatingStart(color: Color) {
    Icon(
        painter = painterResource(R.drawable.ic_star_32),
        contentDescription = null,
        modifier = Modifier.size(dimensionResource(R.dimen.margin_16dp)),
        tint = color
    )
    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.margin_4dp)))
}
