/*
 * Named text styles for Compose, each a call to one private builder that fixes colour and font
 * family, so a name reads as weight then size in sp.
 */
package ru.garnetix.common.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ru.garnetix.common.R

/** The app font in the main text colour, at [size] sp and the given weight. */
@Composable
private fun textStyle(size: Int, weight: FontWeight) = TextStyle(
    color = colorResource(R.color.color_text),
    fontSize = size.sp,
    fontWeight = weight,
    fontFamily = googleSansFamily,
)

/**
 * Composable because the colour comes from a resource, resolved at the caller's configuration.
 */
@Composable
fun textNormal14() = textStyle(14, FontWeight.Normal)

@Composable
fun textNormal16() = textStyle(16, FontWeight.Normal)

@Composable
fun textNormal22() = textStyle(22, FontWeight.Normal)

@Composable
fun textNormal24() = textStyle(24, FontWeight.Normal)

/**
 * googleSansFamily declares only a Medium font, the weight these styles ask for.
 */
@Composable
fun textMedium14() = textStyle(14, FontWeight.Medium)

@Composable
fun textMedium16() = textStyle(16, FontWeight.Medium)

@Composable
fun textMedium18() = textStyle(18, FontWeight.Medium)
