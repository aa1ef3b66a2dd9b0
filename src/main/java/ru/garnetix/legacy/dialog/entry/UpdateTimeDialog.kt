/*
 * Shows a one-button notice on the shared dialog_call layout. Header and message come from string
 * resources, the cancel button is hidden, and the positive button, labelled OK, only closes the
 * dialog.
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
 * Shown when the server refuses a reservation because the chosen time is no longer free (code
 * 606): the user has to pick another time.
 */
class UpdateTimeDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_call, null)
        view.findViewById<TextView>(R.id.header).setText(R.string.update_time_title)
        view.findViewById<TextView>(R.id.message).setText(R.string.update_time_message)
        // GONE rather than INVISIBLE, so the hidden button takes no room and the OK button stands
        // alone.
        view.findViewById<View>(R.id.cancel_button).visibility = View.GONE
        view.findViewById<Button>(R.id.positive_button).apply {
            setText(R.string.ok)
            // Dismissing with state loss allowed avoids an exception when the tap comes after the
            // activity has saved its state.
            setOnClickListener { dismissAllowingStateLoss() }
        }
        return AlertDialog.Builder(requireActivity()).setView(view).create().apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setBackgroundDrawableResource(R.drawable.background_rounded_corners_dialog)
        }
    }
}
