package ru.garnetix.common.compose

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import ru.garnetix.common.R

/** The app's text font, from res/font. */
val googleSansFamily = FontFamily(Font(R.font.google_sans_medium, FontWeight.Medium))

/** A text size given as a dimen resource (sp), for Compose text. */
@Composable
fun textSizeResource(@DimenRes id: Int): TextUnit =
    with(LocalDensity.current) { LocalContext.current.resources.getDimension(id).toSp() }
