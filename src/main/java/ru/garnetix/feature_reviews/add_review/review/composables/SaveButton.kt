/*
 * Renders a full-width, rounded, blue save button with white label text. It calls onSaveClick on
 * every tap, with no enabled flag or checks of its own, so any check before saving must happen in
 * the callback.
 */
package ru.garnetix.feature_reviews.add_review.review.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.feature_reviews.R

internal class SaveButton(private val onSaveClick: () -> Unit) {

    @Composable
    operator fun invoke() {
        // The Column sets no size or padding, so the button's own modifier decides its width and
        // spacing.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Button(
                onClick = onSaveClick,
                modifier = Modifier
                    .padding(dimensionResource(id = R.dimen.margin_16dp))
                    .fillMaxWidth(),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.card_corner_radius_12dp)),
                colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.blue))
            ) {
                Text(
                    text = stringResource(id = R.string.save_rating),
                    color = colorResource(id = android.R.color.white),
                    fontFamily = googleSansFamily
                )
            }
        }
    }
}
