package ru.garnetix.module.multientry.summary.promocode.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import ru.garnetix.R
import ru.garnetix.common.compose.googleSansFamily

/**
 * Full-width, centred title for the promocode block; its colour and text come from resources, so
 * they follow the theme and locale.
 */
@Composable
internal fun PromocodeHeader() = Text(
    modifier = Modifier
        .fillMaxWidth(),
    color = colorResource(R.color.gray_2),
    fontWeight = FontWeight.Black,
    fontFamily = googleSansFamily,
    text = stringResource(R.string.promocode),
    textAlign = TextAlign.Center,
)
