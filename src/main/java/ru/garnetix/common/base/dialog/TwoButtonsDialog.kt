/*
 * Shows a confirmation dialog with a title, an optional description and two buttons. The Builder
 * gathers texts, colour and callbacks and passes them to newInstance, which puts the texts and
 * colour in the arguments bundle and the callbacks in a TwoButtonsDialogActions given to the
 * constructor. onCreate reads the bundle back into fields. onCreateDialog then inflates the
 * binding and fills it, collapses an empty title or description by re-anchoring constraints, and
 * wires each button to run its callback and dismiss. The binding exists from onCreateDialog until
 * onDestroyView clears it.
 */
package ru.garnetix.common.base.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintSet
import ru.garnetix.common.Garnetix
import ru.garnetix.common.R
import ru.garnetix.common.core.BaseDialog
import ru.garnetix.common.databinding.DialogTwoButtonsBinding

/**
 * Callbacks live only in this instance; the arguments bundle carries just the texts and the
 * colour. The default lets the system recreate the dialog (rotation, restore), whose buttons then
 * only dismiss it.
 */
class TwoButtonsDialog(
    private val callBackActions: TwoButtonsDialogActions = TwoButtonsDialogActions(),
) : BaseDialog() {

    /**
     * Every access goes through ?., so touching the views after onDestroyView has nulled this does
     * nothing.
     */
    private var binding: DialogTwoButtonsBinding? = null

    private var title: String? = null
    private var description: String? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    /**
     * Holds a colour resource id, not a colour value, and is resolved through Garnetix.getClr when
     * the dialog is built.
     */
    @ColorRes
    private var negativeButtonTextColor: Int = R.color.blue

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before onCreateDialog, so the views are filled from these fields. A missing bundle
        // or key leaves the field null.
        title = arguments?.getString(TWO_BUTTONS_DIALOG_TITLE)
        description = arguments?.getString(TWO_BUTTONS_DIALOG_DESCRIPTION)
        positiveText = arguments?.getString(TWO_BUTTONS_DIALOG_POSITIVE_TEXT)
        negativeText = arguments?.getString(TWO_BUTTONS_DIALOG_NEGATIVE_TEXT)
        // The getInt default handles the absent key, because newInstance stores the colour only
        // when it is given. The elvis handles a null arguments bundle.
        negativeButtonTextColor = arguments?.getInt(
            TWO_BUTTONS_DIALOG_NEGATIVE_BUTTON_TEXT_COLOR,
            R.color.blue,
        ) ?: R.color.blue
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The view is inflated without a parent, and its root becomes the AlertDialog's custom
        // view.
        binding = DialogTwoButtonsBinding.inflate(LayoutInflater.from(context))

        val builder = AlertDialog.Builder(requireActivity())
        val dialog = builder
            .setView(binding?.root)
            .setCancelable(true)
            .create()
        binding?.title?.text = title
        binding?.description?.text = description
        binding?.cancelButton?.setTextColor(Garnetix.getClr(negativeButtonTextColor))
        // Both checks read the fields, not the views, so either null or "" collapses the block.
        hideTitleIfEmpty()
        hideDescriptionIfEmpty()
        // Кнопка действия
        binding?.actionButton?.text = positiveText
        binding?.cancelButton?.text = negativeText
        // The callback runs before dismiss. A null callback, as in a recreated instance, only
        // closes the dialog.
        binding?.cancelButton?.setOnClickListener {
            callBackActions.negativeAction?.invoke()
            dismiss()
        }
        binding?.actionButton?.setOnClickListener {
            callBackActions.positiveAction?.invoke()
            dismiss()
        }
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setBackgroundDrawableResource(R.drawable.background_rounded_corners_dialog)
        return dialog
    }

    /**
     * clone copies the layout's current constraints, connect replaces only the description's top
     * edge, and applyTo writes the result back.
     */
    private fun hideTitleIfEmpty() {
        if (title.isNullOrEmpty()) {
            binding?.title?.visibility = View.GONE
            // With the title gone, the description is pinned to the parent top with a 24dp margin.
            val descriptionMarginTop = resources.getDimensionPixelSize(R.dimen.margin_24dp)
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding?.constraint)
            constraintSet.connect(
                R.id.description,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                descriptionMarginTop,
            )
            constraintSet.applyTo(binding?.constraint)
        }
    }

    private fun hideDescriptionIfEmpty() {
        if (description.isNullOrEmpty()) {
            binding?.description?.visibility = View.GONE
            // With the description gone, the buttons container hangs from the title's bottom with
            // a 12dp margin.
            val buttonsContainerMarginTop = resources.getDimensionPixelSize(R.dimen.margin_12dp)
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding?.constraint)
            constraintSet.connect(
                R.id.buttons_container,
                ConstraintSet.TOP,
                R.id.title,
                ConstraintSet.BOTTOM,
                buttonsContainerMarginTop,
            )
            constraintSet.applyTo(binding?.constraint)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference stops the fragment from holding destroyed views.
        binding = null
    }

    /**
     * Each setter returns the same Builder for chaining. Every build call creates a new dialog,
     * and those dialogs share the same callback lambdas.
     */
    data class Builder(
        var title: String? = null,
        var description: String? = null,
        var positiveText: String? = null,
        var negativeText: String? = null,
        var positiveAction: (() -> Unit)? = null,
        var negativeAction: (() -> Unit)? = null,
        @ColorRes
        var negativeButtonTextColor: Int? = null,
    ) {

        fun title(title: String) =
            apply { this.title = title }

        fun description(description: String?) =
            apply { this.description = description }

        fun positiveText(positiveText: String) =
            apply { this.positiveText = positiveText }

        fun negativeText(negativeText: String) =
            apply { this.negativeText = negativeText }

        fun positiveAction(positiveAction: () -> Unit) =
            apply { this.positiveAction = positiveAction }

        fun negativeAction(negativeAction: () -> Unit) =
            apply { this.negativeAction = negativeAction }

        fun negativeButtonTextColor(@ColorRes negativeButtonTextColor: Int?) =
            apply { this.negativeButtonTextColor = negativeButtonTextColor }

        /**
         * For example, Builder().title("Delete?").positiveAction { … }.build() stores only the
         * title text and no colour key, so the cancel text shows in blue and the description is
         * hidden.
         */
        fun build() = newInstance(
            title,
            description,
            positiveText,
            negativeText,
            positiveAction,
            negativeAction,
            negativeButtonTextColor,
        )
    }

    companion object {
        /**
         * These are the arguments-bundle keys; each key string matches its constant name.
         */
        const val TWO_BUTTONS_DIALOG_TITLE = "TWO_BUTTONS_DIALOG_TITLE"
        const val TWO_BUTTONS_DIALOG_DESCRIPTION = "TWO_BUTTONS_DIALOG_DESCRIPTION"
        const val TWO_BUTTONS_DIALOG_POSITIVE_TEXT = "TWO_BUTTONS_DIALOG_POSITIVE_TEXT"
        const val TWO_BUTTONS_DIALOG_NEGATIVE_TEXT = "TWO_BUTTONS_DIALOG_NEGATIVE_TEXT"
        const val TWO_BUTTONS_DIALOG_NEGATIVE_BUTTON_TEXT_COLOR =
            "TWO_BUTTONS_DIALOG_NEGATIVE_BUTTON_TEXT_COLOR"

        fun newInstance(
            title: String?,
            description: String?,
            positiveText: String?,
            negativeText: String?,
            positiveAction: (() -> Unit)?,
            negativeAction: (() -> Unit)?,
            @ColorRes negativeButtonTextColor: Int?,
        ): TwoButtonsDialog {
            // Callbacks are passed through the constructor. Only strings and the colour int go
            // into the bundle.
            val callBackActions = TwoButtonsDialogActions(positiveAction, negativeAction)
            return TwoButtonsDialog(callBackActions).apply {
                arguments = Bundle().apply {
                    putString(TWO_BUTTONS_DIALOG_TITLE, title)
                    putString(TWO_BUTTONS_DIALOG_DESCRIPTION, description)
                    putString(TWO_BUTTONS_DIALOG_POSITIVE_TEXT, positiveText)
                    putString(TWO_BUTTONS_DIALOG_NEGATIVE_TEXT, negativeText)
                    // The colour is stored only when it is non-null, so that onCreate's blue
                    // default applies otherwise.
                    negativeButtonTextColor?.also { color ->
                        putInt(TWO_BUTTONS_DIALOG_NEGATIVE_BUTTON_TEXT_COLOR, color)
                    }
                }
            }
        }
    }
}
