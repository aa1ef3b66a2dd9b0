package ru.garnetix.module.multientry.summary.checkout.composables

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.garnetix.R
import ru.garnetix.common.compose.textNormal14
import ru.garnetix.common.compose.textNormal22

@Composable
fun CheckoutConfirmationText() {
    // Both texts come from string resources, so they follow the current locale.
    Text(
        text = stringResource(id = R.string.confirmation),
        style = textNormal22()
    )
}

@Composable
fun CheckoutPrepaymentSuccessText() {
    // Uses the smaller style, unlike the confirmation title.
    Text(
        text = stringResource(id = R.string.entry_prepayment_succes),
        style = textNormal14()
    )
}
