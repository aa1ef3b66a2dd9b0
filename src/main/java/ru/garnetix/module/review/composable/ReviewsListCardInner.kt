/*
 * Draws the body of the reviews list's "nothing found" card: a bold heading, a smaller hint line
 * and a tinted rounded reset button, stacked and centred in one column. The class holds only the
 * reset callback. Calling an instance with a ColumnScope emits the layout, and tapping the button
 * runs that callback.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.garnetix.R
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.rippleClickable

/**
 * Внутреннее содержимое карточки-заглушки: сообщение и кнопка сброса фильтров.
 *
 * @property clearFilter колбэк сброса фильтров
 * @see ReviewsListItemContent
 */
internal class ReviewsListCardInner(
    private val clearFilter: () -> Unit
) {
    /**
     * As an operator invoke, the instance is called like a composable function, e.g.
     * ReviewsListCardInner(cb)(this), and must run inside composition because it reads string,
     * colour and dimension resources.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Vertical padding comes before fillMaxWidth, so the 16dp margin adds height while the
        // column still spans the parent's full width.
        Column(
            modifier = Modifier
                .padding(vertical = dimensionResource(id = R.dimen.margin_16dp))
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The heading is 15sp bold and has no top padding, so it sits at the top edge of the
            // padded column.
            Text(
                text = stringResource(id = R.string.nothing_found_reviews),
                color = colorResource(id = R.color.color_text),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = googleSansFamily
            )

            // The 4dp top padding separates the 13sp regular-weight hint from the heading.
            Text(
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.margin_4dp)),
                text = stringResource(id = R.string.text_change_search),
                color = colorResource(id = R.color.color_text),
                fontSize = 13.sp,
                fontFamily = googleSansFamily
            )

            // Modifier order matters here. Padding comes first, so the 8dp gap above the button
            // lies outside the clickable and painted area. Clip comes before background, so the
            // red tint is drawn with 8dp rounded corners.
            Box(
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.margin_8dp))
                    .clip(RoundedCornerShape(8.dp))
                    .rippleClickable(onClick = { clearFilter() })
                    .background(color = colorResource(id = R.color.neon_red_for_clear_filters)),
                contentAlignment = Alignment.Center
            ) {
                // The Box wraps its content, so the label's own padding of 12dp across and 4dp
                // down sets the button's size.
                Text(
                    modifier = Modifier
                        .padding(
                            horizontal = dimensionResource(id = R.dimen.margin_12dp),
                            vertical = dimensionResource(id = R.dimen.margin_4dp)
                        ),
                    text = stringResource(id = R.string.reset),
                    color = colorResource(id = R.color.red),
                    fontSize = 13.sp,
                    fontFamily = googleSansFamily
                )
            }

        }
    }
}
