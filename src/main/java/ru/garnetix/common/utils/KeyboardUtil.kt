package ru.garnetix.common.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

/**
 * Keeps contentView above the soft keyboard: while enabled, its bottom padding follows the height
 * the keyboard covers. Used where the window does not resize for the keyboard by itself.
 */
class KeyboardUtil(activity: Activity, private val contentView: View) {

    private val decorView: View = activity.window.decorView

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val visible = Rect()
        decorView.getWindowVisibleDisplayFrame(visible)
        val covered = decorView.height - visible.bottom
        if (contentView.paddingBottom != covered) {
            contentView.setPadding(contentView.paddingLeft, contentView.paddingTop, contentView.paddingRight, covered)
        }
    }

    fun enable() {
        decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun disable() {
        decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    companion object {
        fun showKeyboard(context: Context) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }

        /**
         * Lets the keyboard open with the dialog for its focused field, and keeps the dialog above
         * it.
         */
        fun showKeyboardFromDialog(dialog: Dialog?) {
            dialog?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        }
    }
}
