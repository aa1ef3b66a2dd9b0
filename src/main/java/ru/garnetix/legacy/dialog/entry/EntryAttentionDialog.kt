/*
 * Builds a confirmation dialog on the shared dialog_call layout, with its own header, message and
 * leave label. The fragment listens to both buttons: the positive one finishes the hosting
 * activity, and either one then dismisses the dialog.
 */
package ru.garnetix.legacy.dialog.entry

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import ru.garnetix.legacy.R

/**
 * Asked on back while a booking is being made: leaving closes the booking screen and drops the
 * choices; cancel stays.
 */
class EntryAttentionDialog : DialogFragment(), View.OnClickListener {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A null root is passed because the view is handed to the AlertDialog builder, which
        // places it.
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_call, null)
        view.findViewById<TextView>(R.id.header).setText(R.string.entry_attention_title)
        view.findViewById<TextView>(R.id.message).setText(R.string.entry_attention_message)
        view.findViewById<Button>(R.id.positive_button).apply {
            setText(R.string.entry_attention_leave)
            setOnClickListener(this@EntryAttentionDialog)
        }
        view.findViewById<View>(R.id.cancel_button).setOnClickListener(this)
        return AlertDialog.Builder(requireActivity()).setView(view).create().apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setBackgroundDrawableResource(R.drawable.background_rounded_corners_dialog)
        }
    }

    override fun onClick(v: View) {
        // activity is null once the fragment is detached; the safe call then skips finishing and
        // only dismisses.
        if (v.id == R.id.positive_button) activity?.finish()
        // Dismissing with state loss allowed works even after the host has saved its state, where
        // a plain dismiss throws.
        dismissAllowingStateLoss()
    }
}
