/*
 * User and setup actions for the promocode screen: initializing with the current code and
 * appointment ids, editing the text, applying a code, and closing.
 */
package ru.garnetix.module.multientry.summary.promocode.mvi

import ru.garnetix.common.entity.Promocode

sealed class PromocodeIntent {

    data class InitParameters(val promocode: Promocode?, val appointmentIds: List<Long>) :
        PromocodeIntent()

    data class EditText(val text: String) : PromocodeIntent()

    data class ApplyPromocode(val code: String) : PromocodeIntent()

    data object Close : PromocodeIntent()
}
