/*
 * Shows an error message in an alert dialog built from a custom layout. The text comes from the
 * fragment's arguments, and tapping the OK view dismisses the dialog.
 */
package ru.garnetix.common.base

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import ru.garnetix.common.R

class ErrorDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_error, null)
        val builder = AlertDialog.Builder(requireActivity()).setView(view)
        view.findViewById<View>(R.id.vOk).setOnClickListener { dismiss() }
        val tvErrorMessage: TextView = view.findViewById(R.id.tvErrorMessage)
        // A missing arguments bundle or key yields an empty message, never null.
        tvErrorMessage.text = arguments?.getString("error_message", "").orEmpty()

        return builder.create().apply {
            // The transparent background is set first and then replaced by the drawable resource,
            // which the window keeps.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setBackgroundDrawableResource(R.drawable.drawable_dialog_background)
        }
    }
}
