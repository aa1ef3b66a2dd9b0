/*
 * Draws one row that shows a filter's selected value next to a down-arrow icon. The value is
 * truncated to one line at most 180 dp wide. The row reads the DynamicFilter passed to the
 * constructor and casts it to DynamicFilter.Multi. Any other subtype makes the cast throw
 * ClassCastException. Callers must invoke it from within a ColumnScope.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.garnetix.R
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.entity.dynamic_filter.DynamicFilter

class FilterValueContent(
    private val item: DynamicFilter,
) {

    /**
     * Because this is a ColumnScope extension, it can only be called inside a Column's content
     * lambda.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Row(
            modifier = Modifier.padding(
                vertical = 8.dp,
                horizontal = 12.dp
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows the value of the first selected option, or nothing when none is selected
            val list = (item as DynamicFilter.Multi).valueList?.filter { it.isSelected }
            // Given options A unselected and B and C selected, the text is B's value. A null
            // valueList also yields an empty string, and the icon is still shown.
            val text = list?.firstOrNull()?.value ?: ""
            // The width cap and ellipsis keep a long value on one line so that it never pushes the
            // arrow out of view.
            Text(
                modifier = Modifier
                    .padding(start = 4.dp)
                    .widthIn(
                        max = 180.dp
                    ),
                text = text,
                color = colorResource(id = R.color.white),
                fontFamily = googleSansFamily,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Icon(
                painter = painterResource(id = R.drawable.arrow_down_11dp_x_6dp),
                modifier = Modifier.padding(
                    start = dimensionResource(id = R.dimen.margin_8dp)
                ),
                contentDescription = "",
                tint = colorResource(id = R.color.white)
            )
        }
    }
}
