/*
 * Shows a confirmation dialog built from the dialog_special_offer layout, with its title and
 * message taken from the two nullable fields. Those fields are read only once, in onCreateDialog,
 * so they must be set before the dialog is shown. The confirm button and the close view both
 * dismiss the dialog. Only the confirm button first reports request code 333 with RESULT_OK to the
 * parent fragment.
 */
package ru.garnetix.feature_appointments.dialog

import android.app.Activity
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

import ru.garnetix.R

/**
 * Диалог подтверждения отмены записи
 */
class CancelEntryDialog : DialogFragment(), View.OnClickListener {

    var dialogView: View? = null
    var titleText: String? = null
    var messageText: String? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(requireContext())
        // A null root means the dialog, not a parent view group, decides the layout size.
        dialogView = inflater.inflate(R.layout.dialog_special_offer, null)

        val builder = AlertDialog.Builder(requireContext())
            .setView(dialogView)

        dialogView?.let {
            it.findViewById<TextView>(R.id.tvText)?.text = messageText
            it.findViewById<TextView>(R.id.tvTitle)?.text = titleText

            it.findViewById<View>(R.id.vClose)?.setOnClickListener(this)
            it.findViewById<Button>(R.id.btClaim)?.apply {
                // The confirm button is relabelled because this layout is shared with another
                // screen.
                text = getString(R.string.clear_booking)
                setOnClickListener(this@CancelEntryDialog)
            }
        }

        return builder.create().apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // This call replaces the transparent ColorDrawable set on the line above, so the
            // rounded shape becomes the window background.
            window?.setBackgroundDrawableResource(R.drawable.shape_rounded_background_transparent)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // If the dialog has no parent fragment, nothing is reported, but the dialog is still
            // dismissed.
            R.id.btClaim -> parentFragment?.onActivityResult(333, Activity.RESULT_OK, null)
        }
        dismiss()
    }
}
