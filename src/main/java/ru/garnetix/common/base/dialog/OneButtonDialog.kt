/*
 * Builds the dialog's arguments Bundle from title, description, button text and the outside-touch
 * flag, and reads them back in onCreateDialog to fill the layout. The button action is held by the
 * instance through its constructor and is not in the Bundle. The view binding lives from
 * onCreateDialog until onDestroyView.
 */
package ru.garnetix.common.base.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import ru.garnetix.common.R
import ru.garnetix.common.core.BaseDialog
import ru.garnetix.common.databinding.DialogTwoButtonsBinding

/**
 * A message with a single button; the button runs its action, if any, and closes the dialog.
 * Drawn with the two-button layout, its cancel button hidden.
 */
class OneButtonDialog(private val btnAction: (() -> Unit)? = null) : BaseDialog() {

    /**
     * Set in onCreateDialog and cleared in onDestroyView, so the dialog holds no views once its
     * view is destroyed.
     */
    private var binding: DialogTwoButtonsBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogTwoButtonsBinding.inflate(LayoutInflater.from(context))
        val args = arguments
        val dialog = AlertDialog.Builder(requireActivity())
            .setView(binding?.root)
            .create()
        // A Bundle without the flag, or no arguments at all, leaves the dialog cancelable by an
        // outside touch.
        dialog.setCanceledOnTouchOutside(args?.getBoolean(CANCELED_ON_TOUCH_OUTSIDE, true) ?: true)
        binding?.title?.text = args?.getString(TITLE)
        // Null and empty titles alike hide the title row rather than leaving a blank line; the
        // description below follows the same rule.
        binding?.title?.visibility = if (args?.getString(TITLE).isNullOrEmpty()) View.GONE else View.VISIBLE
        binding?.description?.text = args?.getString(DESCRIPTION)
        binding?.description?.visibility = if (args?.getString(DESCRIPTION).isNullOrEmpty()) View.GONE else View.VISIBLE
        // The shared layout has two buttons with a separator between them; hiding both leaves only
        // the action button.
        binding?.cancelButton?.visibility = View.GONE
        binding?.buttonsSeparator?.visibility = View.GONE
        binding?.actionButton?.text = args?.getString(BUTTON_TEXT)
        // The action runs before the dialog closes; with no action the button only dismisses.
        binding?.actionButton?.setOnClickListener {
            btnAction?.invoke()
            dismiss()
        }
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This later call replaces the transparent drawable set just above, so the window's final
        // background is the rounded-corners resource.
        dialog.window?.setBackgroundDrawableResource(R.drawable.background_rounded_corners_dialog)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Each setter returns the builder for chaining; build() passes the action to the constructor
     * and everything else through the arguments.
     */
    class Builder {
        private var title: String? = null
        private var description: String? = null
        private var btnText: String? = null
        private var btnAction: (() -> Unit)? = null
        /**
         * Defaults to true, the same default onCreateDialog uses when the key is missing.
         */
        private var canceledOnTouchOutside = true

        fun title(title: String?) = apply { this.title = title }

        fun description(description: String?) = apply { this.description = description }

        fun btnText(btnText: String?) = apply { this.btnText = btnText }

        fun btnAction(btnAction: () -> Unit) = apply { this.btnAction = btnAction }

        fun isCanceledOnTouchOutside(canceled: Boolean) = apply { this.canceledOnTouchOutside = canceled }

        fun build() = OneButtonDialog(btnAction).apply {
            arguments = Bundle().apply {
                putString(TITLE, title)
                putString(DESCRIPTION, description)
                putString(BUTTON_TEXT, btnText)
                putBoolean(CANCELED_ON_TOUCH_OUTSIDE, canceledOnTouchOutside)
            }
        }
    }

    /**
     * Bundle keys, prefixed with the dialog's name so they stay distinct from other entries.
     */
    companion object {
        private const val TITLE = "ONE_BUTTON_DIALOG_TITLE"
        private const val DESCRIPTION = "ONE_BUTTON_DIALOG_DESCRIPTION"
        private const val BUTTON_TEXT = "ONE_BUTTON_DIALOG_BUTTON_TEXT"
        private const val CANCELED_ON_TOUCH_OUTSIDE = "ONE_BUTTON_DIALOG_CANCELED_ON_TOUCH_OUTSIDE"
    }
}
