/*
 * Renders a full-width row with the anonymous-review label on the left and a switch on the right.
 * The switch position is read from the anonymous flag of the AddReviewState captured at
 * construction. Toggling does not change the row itself; it only forwards the new Boolean to
 * onAnanimCheck, so the switch moves only once a state with the updated flag is passed in.
 */
package ru.garnetix.feature_reviews.add_review.review.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.review.mvi.AddReviewState

internal class AnonymousSwitchRow(
    private val state: AddReviewState,
    private val onAnanimCheck: (Boolean) -> Unit
) {

    @Composable
    operator fun invoke() {
        // Padding comes before fillMaxWidth, so the 16dp horizontal inset is taken out of the full
        // width.
        val modifier = Modifier
            .padding(horizontal = dimensionResource(id = R.dimen.margin_16dp))
            .fillMaxWidth()
        // Thumb, track and border colours are the same for checked and unchecked, so the two
        // positions differ only by where the thumb sits.
        val switchColors = SwitchDefaults.colors(
            checkedThumbColor = colorResource(id = R.color.blue),
            checkedTrackColor = colorResource(id = R.color.gray_6),
            checkedBorderColor = colorResource(id = R.color.gray_3),
            uncheckedThumbColor = colorResource(id = R.color.blue),
            uncheckedTrackColor = colorResource(id = R.color.gray_6),
            uncheckedBorderColor = colorResource(id = R.color.gray_3)
        )
        // SpaceBetween pushes the label and switch to opposite edges, and CenterVertically lines
        // them up on one axis.
        Row(
            modifier, verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = stringResource(id = R.string.anon_review),
                color = colorResource(id = R.color.color_text),
                fontFamily = googleSansFamily
            )
            Switch(
                checked = state.anonymous,
                onCheckedChange = onAnanimCheck,
                colors = switchColors
            )
        }
    }
}
