/*
 * Draws the booking confirmation screen from a CheckoutState it is given and reports taps through
 * nullable callbacks, doing nothing for a callback left null. Checkout stacks an optional
 * add-to-calendar dialog over a screen with two parts. The first is a scrollable area holding a
 * company header, one card per appointment with its worker, services, warning and total, and an
 * optional flocktory image banner. The second is a fixed bottom row with close and my-entries
 * buttons. The dialog's visibility is local remembered state seeded once from state.showDialog.
 * All other content is read straight from the state on each recomposition. Two small composables
 * render standalone confirmation and prepayment-success texts.
 */
package ru.garnetix.module.multientry.summary.checkout.composables

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.garnetix.R
import ru.garnetix.common.compose.textNormal14
import ru.garnetix.common.compose.textNormal22
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import ru.garnetix.common.Garnetix
import ru.garnetix.common.compose.DottedShape
import ru.garnetix.common.compose.rippleClickable
import ru.garnetix.common.compose.textMedium14
import ru.garnetix.common.compose.textMedium16
import ru.garnetix.common.compose.textMedium18
import ru.garnetix.common.compose.textNormal16
import ru.garnetix.common.compose.textNormal24
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.module.multientry.summary.checkout.mvi.CheckoutState

/**
 * Standalone heading that shows the confirmation string in the 22-size normal style.
 */
@Composable
fun CheckoutConfirmationText() {
    Text(
        text = stringResource(id = R.string.confirmation),
        style = textNormal22()
    )
}

/**
 * Standalone line that shows the prepayment success string in the 14-size normal style.
 */
@Composable
fun CheckoutPrepaymentSuccessText() {
    Text(
        text = stringResource(id = R.string.entry_prepayment_succes),
        style = textNormal14()
    )
}

@Composable
fun Checkout(
    state: CheckoutState,
    onAddCalendarClicked: ((appointments: ArrayList<Entry>, company: Company?) -> Unit)? = null,
    onFlocktoryClicked: ((flocktoryUrl: String?) -> Unit)? = null,
    onCloseClicked: (() -> Unit)? = null,
    onMyEntriesClicked: (() -> Unit)? = null,
) {
    // remember has no key, so only the showDialog value from the first composition counts. Later
    // state changes neither open nor close the dialog, and closing it here changes only this local
    // flag, not the view model.
    var openDialog by remember {
        mutableStateOf(state.showDialog)
    }
    // Context is needed by every Coil ImageRequest.Builder below.
    val context = LocalContext.current
    // Read once into a local so the many null-safe chains below all use the same company value.
    val company = state.company
    // The dialog is composed only while the local flag is true. A dismiss request from outside the
    // dialog just clears the flag.
    if (openDialog) {
        AlertDialog(
            onDismissRequest = {
                openDialog = false
            },
            confirmButton = {
                Text(
                    text = stringResource(id = R.string.add_to_calendar),
                    modifier = Modifier.rippleClickable {
                        // Hands the whole appointment list and the company to the caller, then
                        // hides the dialog. If no callback is given, the tap only hides it.
                        onAddCalendarClicked?.invoke(state.appointments, state.company)
                        openDialog = false
                    },
                    style = textMedium14().copy(
                        color = colorResource(id = R.color.blue),
                        fontWeight = FontWeight.SemiBold,
                    )
                )
            },
            dismissButton = {
                Text(
                    text = stringResource(id = R.string.close),
                    modifier = Modifier
                        .padding(end = dimensionResource(id = R.dimen.margin_16dp))
                        .rippleClickable {
                            // The close button hides the dialog without calling any callback.
                            openDialog = false
                        },
                    style = textMedium14().copy(
                        color = colorResource(id = R.color.blue),
                        fontWeight = FontWeight.SemiBold,
                    )
                )
            },
            title = {
                Text(
                    text = stringResource(id = R.string.add_to_calendar),
                    style = textMedium18()
                )
            },
            text = {
                Text(
                    text = stringResource(id = R.string.you_booking_hint),
                    style = textNormal14()
                )
            },
            shape = RoundedCornerShape(
                dimensionResource(id = R.dimen.card_corner_radius_12dp)
            ),
            containerColor = colorResource(id = R.color.white_or_gray_06)
        )
    }

    // The outer column splits the screen into the scrolling content and the bottom button row that
    // follows it.
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives this column only the height left after the bottom row, so
        // verticalScroll scrolls inside that space instead of pushing the buttons off screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column {
                // Children of this 200dp box are drawn in order, each over the last: background
                // image, black overlay, logo and name row, then the check icon.
                Box(
                    modifier = Modifier
                        .height(200.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // Uses the company's big background image and falls back to its big logo
                    // image. With no company, or neither image set, the request is built with null
                    // data.
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(
                                company?.background?.big ?: company?.images?.big
                            ).build(),
                        modifier = Modifier.fillMaxSize(),
                        contentDescription = null,
                        contentScale = ContentScale.Crop
                    )
                    // Darkens the background image under the company header
                    Box(
                        modifier = Modifier
                            .alpha(0.3f)
                            .fillMaxSize()
                            .background(Color.Black)
                    )
                    // The logo and name row is centred vertically over the darkened background.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The logo is padded from the left edge, given a 1dp white circular
                        // border, clipped to a circle and sized to 60dp.
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(company?.images?.big).build(),
                            modifier = Modifier
                                .padding(start = dimensionResource(id = R.dimen.margin_16dp))
                                .border(1.dp, colorResource(R.color.white), CircleShape)
                                .clip(CircleShape)
                                .size(60.dp),
                            contentDescription = null,
                        )
                        // weight(1f) lets the name and address take all width left beside the
                        // logo, with side padding.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = dimensionResource(id = R.dimen.margin_16dp))
                        ) {
                            // A missing company or name shows an empty string rather than hiding
                            // the line.
                            Text(
                                text = company?.name ?: "",
                                style = textMedium16().copy(
                                    color = colorResource(R.color.white)
                                )
                            )
                            // The address is empty when the company or its addressString is null.
                            Text(
                                text = company?.addressString ?: "",
                                style = textNormal14().copy(
                                    color = colorResource(R.color.white)
                                )
                            )
                        }
                    }
                    // The icon is centred in the 200dp box. The 100dp offset moves its centre down
                    // onto the box's bottom edge, so half of it overlaps the header and half hangs
                    // over the title below.
                    Image(
                        painter = painterResource(id = R.drawable.ic_checkout_ok),
                        contentDescription = null,
                        modifier = Modifier.offset(y = 100.dp)
                    )
                }
                // The large top padding keeps this title clear of the lower half of the check icon
                // that sticks out of the header.
                Text(
                    text = stringResource(R.string.you_booking),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(id = R.dimen.margin_16dp),
                            top = dimensionResource(id = R.dimen.margin_44dp),
                            end = dimensionResource(id = R.dimen.margin_16dp)
                        )
                        .wrapContentSize(),
                    textAlign = TextAlign.Center,
                    style = textNormal24().copy(
                        fontWeight = FontWeight.Bold
                    )
                )
                // This is the same hint string the dialog uses as its body text.
                Text(
                    text = stringResource(R.string.you_booking_hint),
                    modifier = Modifier
                        .padding(horizontal = dimensionResource(id = R.dimen.margin_16dp)),
                    textAlign = TextAlign.Center,
                    style = textNormal14().copy(
                        color = colorResource(R.color.gray_2),
                    )
                )
                // One card is drawn per appointment, in list order. An empty list draws no cards,
                // and the banner and buttons still show.
                state.appointments.forEach { appointment ->
                    val worker =
                        state.workers.find { appointment.workerId == it.id }
                    Column(
                        modifier = Modifier
                            .padding(dimensionResource(id = R.dimen.margin_16dp))
                            .clip(
                                RoundedCornerShape(
                                    dimensionResource(id = R.dimen.card_corner_radius_12dp)
                                )
                            )
                            .background(colorResource(R.color.color_card))
                            .fillMaxWidth()
                    ) {
                        Row(
                            modifier = Modifier
                                .padding(dimensionResource(id = R.dimen.margin_16dp)),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Only an explicit isMaster of true hides the worker photo. A null
                            // company or false shows it.
                            if (company?.isMaster != true) {
                                AsyncImage(
                                    model = ImageRequest.Builder(context)
                                        .data(
                                            worker?.image
                                        ).build(),
                                    modifier = Modifier
                                        .clip(
                                            RoundedCornerShape(
                                                dimensionResource(
                                                    id = R.dimen.card_corner_radius_12dp
                                                )
                                            )
                                        )
                                        .size(80.dp),
                                    contentDescription = null,
                                )
                            }
                            // With no photo in master mode, the left padding drops to 0dp so the
                            // text lines up with the card edge.
                            Column(
                                modifier = Modifier
                                    .padding(
                                        start = if (company?.isMaster == true)
                                            0.dp
                                        else dimensionResource(id = R.dimen.margin_16dp)
                                    )
                            ) {
                                // The worker name is shown under the same condition as the photo.
                                if (company?.isMaster != true) {
                                    Text(
                                        text = worker?.username ?: "",
                                        style = textMedium18().copy(
                                            fontWeight = FontWeight.Bold
                                        )
                                    )
                                }
                                // The appointment date is formatted from millisStart. It is bold
                                // in master mode, where it becomes the card's first line, and
                                // medium otherwise.
                                Text(
                                    text = DateUtil.formatDateForEntryDate(appointment.millisStart),
                                    style = textMedium16().copy(
                                        fontWeight = if (company?.isMaster == true)
                                            FontWeight.Bold else FontWeight.Medium
                                    )
                                )
                                Text(
                                    text = "${
                                        DateUtil.formatDateForEntryTime(
                                            appointment.millisStart,
                                            appointment.millisEnd
                                        )
                                    } \u2022 ${
                                        DateUtil.getUiTime(
                                            appointment.calculateLength(),
                                            false
                                        )
                                    }",
                                    style = textNormal14().copy(colorResource(R.color.gray_2))
                                )
                            }
                        }
                        // Each service adds a block with its name and its price line.
                        appointment.services.forEach { service ->
                            Column(
                                modifier = Modifier
                                    .padding(horizontal = dimensionResource(id = R.dimen.margin_16dp))
                            ) {
                                Text(text = service.name ?: "", style = textNormal16())
                                // A cost of exactly 0f shows the free string. Otherwise the price
                                // field is shown, not cost. It gets the from prefix when the
                                // service is floating and the currency abbreviation after it. For
                                // example, a floating service with price 1500 shows the from
                                // string, then "1500", then the abbreviation.
                                Text(
                                    text = if (service.cost == 0f) Garnetix.getStr(R.string.for_free)
                                    else "${
                                        if (service.floating) {
                                            "${Garnetix.getStr(R.string.from_ot)} "
                                        } else {
                                            ""
                                        }
                                    }${service.price} ${company?.currency?.abbr ?: ""}",
                                    modifier = Modifier
                                        .padding(top = dimensionResource(id = R.dimen.margin_4dp)),
                                    style = textNormal14().copy(colorResource(R.color.gray_2))
                                )
                            }
                        }
                        // The warning is matched by appointment id. A null warnings list, or no
                        // matching id, leaves the card with no warning block.
                        val warning = state.warnings?.find { it.id == appointment.id }
                        if (warning != null) {
                            // The first padding is the outer margin and is applied before clip and
                            // background. The padding after them is the inner padding around the
                            // orange text.
                            Text(
                                text = warning.warning ?: "",
                                modifier = Modifier
                                    .padding(dimensionResource(id = R.dimen.margin_16dp))
                                    .fillMaxWidth()
                                    .clip(
                                        RoundedCornerShape(
                                            dimensionResource(id = R.dimen.card_corner_radius_12dp)
                                        )
                                    )
                                    .background(colorResource(R.color.orange).copy(alpha = 0.08f))
                                    .padding(dimensionResource(id = R.dimen.margin_16dp)),
                                style = textNormal14().copy(colorResource(R.color.orange))
                            )
                        }
                        // A 0.5dp dotted divider, drawn with DottedShape(6.dp), separates the
                        // services from the total row.
                        Box(
                            modifier = Modifier
                                .height(0.5.dp)
                                .fillMaxWidth()
                                .background(
                                    colorResource(R.color.gray_4), DottedShape(6.dp)
                                )
                        )
                        Row(
                            modifier = Modifier
                                .padding(horizontal = dimensionResource(id = R.dimen.margin_16dp))
                                .fillMaxWidth()
                                .height(44.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(R.string.total),
                                style = textMedium18().copy(fontWeight = FontWeight.Bold)
                            )
                            // The total adds up each service's cost, not price, as a Double. Costs
                            // of 500f and 1000f give 1500.0, and that value is printed as
                            // "1500.0".
                            var costSum = 0.0
                            appointment.services.forEach { costSum += it.cost }
                            // A total of 0.0 shows the free string, including when there are no
                            // services. The from prefix appears if any service is floating.
                            Text(
                                text = if (costSum == 0.0) Garnetix.getStr(R.string.for_free)
                                else "${
                                    if (appointment.services.any { it.floating }) {
                                        "${Garnetix.getStr(R.string.from_ot)} "
                                    } else {
                                        ""
                                    }
                                }$costSum ${company?.currency?.abbr ?: ""}",
                                style = textMedium18().copy(fontWeight = FontWeight.Bold)
                            )
                        }
                    }
                }
                // The banner is drawn only when the state holds a flocktory object, using its
                // image cropped to a 128dp-high card.
                if (state.flocktory != null) {
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(
                                state.flocktory.image
                            ).build(),
                        modifier = Modifier
                            .padding(dimensionResource(id = R.dimen.margin_16dp))
                            .clip(
                                RoundedCornerShape(dimensionResource(id = R.dimen.card_corner_radius_12dp))
                            )
                            .rippleClickable {
                                // The tap passes the flocktory url to the caller as is, which can
                                // be null.
                                onFlocktoryClicked?.invoke(state.flocktory.url)
                            }
                            .fillMaxWidth()
                            .height(128.dp),
                        contentScale = ContentScale.Crop,
                        contentDescription = null,
                    )
                }
            }
        }
        // This row sits outside the scrolling column, so the close and my-entries buttons stay
        // visible while the content scrolls.
        Row(
            modifier = Modifier
                .padding(horizontal = dimensionResource(id = R.dimen.margin_16dp))
                .height(44.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both buttons take weight(1f), so they split the row width equally around the 16dp
            // spacer. Each is clipped to 8dp corners before its ripple and background.
            Text(
                text = stringResource(R.string.close),
                modifier = Modifier
                    .height(36.dp)
                    .clip(
                        RoundedCornerShape(
                            dimensionResource(
                                id = R.dimen.card_corner_radius_8dp
                            )
                        )
                    )
                    .rippleClickable { onCloseClicked?.invoke() }
                    .background(colorResource(R.color.teal_2))
                    .weight(1f)
                    .wrapContentHeight(),
                textAlign = TextAlign.Center,
                style = textMedium16().copy(
                    color = colorResource(R.color.blue),
                    fontWeight = FontWeight.SemiBold
                )
            )
            // The fixed gap between the two equal-width buttons.
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.margin_16dp)))
            // The my-entries button is filled blue with white text, the reverse of the close
            // button's colours.
            Text(
                text = stringResource(R.string.my_entries),
                modifier = Modifier
                    .height(36.dp)
                    .clip(
                        RoundedCornerShape(
                            dimensionResource(id = R.dimen.card_corner_radius_8dp)
                        )
                    )
                    .rippleClickable { onMyEntriesClicked?.invoke() }
                    .background(colorResource(R.color.blue))
                    .weight(1f)
                    .wrapContentHeight(),
                textAlign = TextAlign.Center,
                style = textMedium16().copy(
                    color = colorResource(R.color.white),
                    fontWeight = FontWeight.SemiBold
                )
            )
        }
    }
}
