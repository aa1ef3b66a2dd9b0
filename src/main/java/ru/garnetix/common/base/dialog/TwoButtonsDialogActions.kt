/*
 * Holds the optional click callbacks, both defaulting to null, for TwoButtonsDialog's two buttons.
 */
package ru.garnetix.common.base.dialog

data class TwoButtonsDialogActions(
    val positiveAction: (() -> Unit)? = null,
    val negativeAction: (() -> Unit)? = null,
)
