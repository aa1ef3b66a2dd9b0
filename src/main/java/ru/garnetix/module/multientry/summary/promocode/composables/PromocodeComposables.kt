/*
 * Draws the promocode bottom-sheet content in Compose: a centered header and an input screen
 * driven by a PromocodeState supplied by the caller. The input keeps its own editable copy of the
 * code, seeded from state.promocode, and reports every accepted edit through onValueChange. Apply
 * hands the state's code, not the local copy, to onApply. So the caller must fold edits back into
 * the state for Apply and the error line to reflect them.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ru.garnetix.feature_reviews.add_review.common.rememberSavableWithVolatileInitialValue
import ru.garnetix.common.compose.textSizeResource
import ru.garnetix.module.multientry.summary.promocode.mvi.PromocodeState

/**
 * Header text is centered across the full width, in the Black weight of googleSansFamily and the
 * gray_2 color.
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

/**
 * All three callbacks are optional; when one is null its action does nothing, which is how the
 * preview renders without handlers.
 */
@Composable
fun Promocode(
    state: PromocodeState,
    onValueChange: ((String) -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    onApply: ((String) -> Unit)? = null,
) {
    val scrollState = rememberScrollState()
    // The edit buffer starts from state.promocode and is what the field shows, so typing updates
    // the screen without waiting for a new state.
    val editValue = rememberSavableWithVolatileInitialValue(state.promocode)
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, this runs once when Promocode enters composition. Effects run after the
    // composition is applied, so the focusRequester is already attached to the TextField below and
    // the field gets focus when the screen opens.
    LaunchedEffect( Unit) { focusRequester.requestFocus() }
    // The column is fixed at 400dp tall; imePadding and navigationBarsPadding inset its content so
    // the bottom button is not covered by the keyboard or the navigation bar.
    Column(
        modifier = Modifier
            .verticalScroll(scrollState)
            .height(400.dp)
            .imePadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Weight 1 lets this Box take the Column's whole height, and its children are layered by
        // align: the close icon at top-end, the field in the center, and the error line and Apply
        // bar at the bottom.
        Box(modifier = Modifier.weight(1f).fillMaxHeight()) {
            // The close icon has an empty content description and calls onClose when tapped.
            Icon(
                painterResource(id = R.drawable.ic_close_secondary),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        end = dimensionResource(R.dimen.margin_16dp),
                        top = dimensionResource(R.dimen.margin_16dp)
                    )
                    .clickable { onClose?.invoke() },
                tint = colorResource(R.color.gray_2)
            )
            // The field displays the text uppercased, while editValue keeps the string the field
            // reports.
            TextField(
                value = editValue.value.uppercase(),
                onValueChange = {
                    if (it.length <= 10) {
                        editValue.value = it
                        onValueChange?.invoke(editValue.value)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .focusRequester(focusRequester),
                textStyle = TextStyle(
                    fontFamily = googleSansFamily,
                    fontWeight = FontWeight.Black,
                    fontSize = textSizeResource(id = R.dimen.text_size_28sp),
                    textAlign = TextAlign.Center,
                ),
                label = {},
                colors = TextFieldDefaults.colors(
                    focusedTextColor = colorResource(id = R.color.color_text),
                    unfocusedTextColor = colorResource(id = R.color.color_text),
                    focusedContainerColor = colorResource(id = R.color.white_or_black),
                    unfocusedContainerColor = colorResource(id = R.color.white_or_black),
                    cursorColor = colorResource(id = R.color.colorAccent),
                    focusedIndicatorColor = colorResource(id = R.color.white_or_black),
                    unfocusedIndicatorColor = colorResource(id = R.color.white_or_black)
                ),
            )
            // Shows state.errorText in red, and shows nothing when it is empty. The 64dp bottom
            // padding clears the 56dp Apply bar, leaving an 8dp gap above it.
            Text(
                modifier = Modifier
                    .wrapContentHeight()
                    .wrapContentHeight()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 64.dp),
                text = state.errorText,
                color = colorResource(id = R.color.red),
                fontSize = textSizeResource(id = R.dimen.text_size_16sp),
                fontWeight = FontWeight.Bold,
                fontFamily = googleSansFamily,
                textAlign = TextAlign.Center,
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .height(56.dp)
                    .background(colorResource(id = R.color.blue), RectangleShape)
                    .clickable {
                        // Apply sends state.promocode rather than editValue, so it carries
                        // whatever code the caller last stored in the state.
                        onApply?.invoke(state.promocode)
                    }
            )
            {
                // fillMaxSize followed by wrapContentHeight centers the label vertically inside
                // the 56dp bar.
                Text(
                    modifier = Modifier
                        .fillMaxSize()
                        .wrapContentHeight(),
                    text = stringResource(id = R.string.apply_filter),
                    color = colorResource(id = R.color.white),
                    fontSize = textSizeResource(id = R.dimen.text_size_18sp),
                    fontWeight = FontWeight.Bold,
                    fontFamily = googleSansFamily,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0x000000)
@Composable
fun PromocodePreview() {
    // The preview uses a sample code and error text with no callbacks, so close and apply do
    // nothing.
    Promocode(
        PromocodeState(
            "h5c82",
            errorText = "Неверный промокод"
        )
    )
}
