package ru.garnetix.feature_reviews.add_review.review.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.feature_reviews.R
import ru.garnetix.feature_reviews.add_review.common.AddGalleryItem
import ru.garnetix.feature_reviews.add_review.review.mvi.AddReviewState

/** Hint in the empty review field: what to write about after a low (1-3) or a good rating. */
@Composable
internal fun AddReviewPlaceholder(state: AddReviewState) {
    Text(
        text = stringResource(
            if (state.rating in 1..3) R.string.review_hint_bad else R.string.review_hint_good
        ),
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(R.color.gray_4),
        fontSize = textSizeResource(id = R.dimen.text_size_16sp),
        fontFamily = googleSansFamily
    )
}

/** "Anonymous review" switch; it shows state.anonymous and reports the requested value. */
@Composable
internal fun AddReviewAnonymousContent(state: AddReviewState, onAnonymousChange: ((Boolean) -> Unit)?) {
    Row(
        modifier = Modifier
            .padding(horizontal = dimensionResource(id = R.dimen.margin_16dp))
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = stringResource(id = R.string.anon_review),
            color = colorResource(id = R.color.color_text),
            fontFamily = googleSansFamily
        )
        Switch(
            checked = state.anonymous,
            onCheckedChange = { onAnonymousChange?.invoke(it) },
            colors = SwitchDefaults.colors(
                checkedThumbColor = colorResource(id = R.color.blue),
                checkedTrackColor = colorResource(id = R.color.gray_6),
                checkedBorderColor = colorResource(id = R.color.gray_3),
                uncheckedThumbColor = colorResource(id = R.color.blue),
                uncheckedTrackColor = colorResource(id = R.color.gray_6),
                uncheckedBorderColor = colorResource(id = R.color.gray_3)
            )
        )
    }
}

/** The full-width blue button that sends the review. */
@Composable
internal fun AddReviewSubmitButton(onSubmit: (() -> Unit)?) {
    Column {
        Button(
            onClick = { onSubmit?.invoke() },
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

/** The "add a photo" tile at the head of the photo row. */
@Composable
internal fun AddPhotoItem(onAddPhoto: (() -> Unit)?) {
    AddGalleryItem { onAddPhoto?.invoke() }
}
