package ru.garnetix.module.multientry

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import ru.garnetix.R
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.textSizeResource

/**
 * Column-scoped content that only draws the reset label; its padding, text size and color come
 * from resources, so changing those dimensions or colors restyles it.
 */
val filterComposeLambda : @Composable ColumnScope.() -> Unit = {
    Text(
        text = "Сбросить",
        modifier = Modifier.padding(
            horizontal = dimensionResource(R.dimen.margin_16dp),
            vertical = dimensionResource(R.dimen.margin_6dp)
        ),
        color = colorResource(R.color.red),
        fontSize = textSizeResource(R.dimen.text_size_14sp),
        fontFamily = googleSansFamily,
    )
}
