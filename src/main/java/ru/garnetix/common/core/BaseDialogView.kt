/*
 * Extends BaseView with two close calls, one taking an integer code.
 */
package ru.garnetix.common.core

interface BaseDialogView : BaseView {
    fun closeDialog()
    fun closeDialog(code: Int)
}
