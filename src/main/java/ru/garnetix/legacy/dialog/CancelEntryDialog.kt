/*
 * Asks the user to confirm cancelling an entry, using a header and message supplied through the
 * setters before the dialog is shown. It reuses the call dialog layout and relabels its positive
 * button to OK. Both buttons are routed to onClick, which reports confirmation to the parent
 * fragment and dismisses.
 */
package ru.garnetix.legacy.dialog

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
import ru.garnetix.common.utils.AppConstants
import ru.garnetix.legacy.R

class CancelEntryDialog : DialogFragment(), View.OnClickListener {

    private var dialogView: View? = null
    private var header: String? = null
    private var message: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(requireActivity())
        // Kept in a field because setupDialogButtons looks up the buttons from it after this
        // point.
        dialogView = inflater.inflate(R.layout.dialog_call, null)
        val builder = AlertDialog.Builder(requireActivity()).setView(dialogView)
        val tvDialogHeader = dialogView?.findViewById<TextView>(R.id.header)
        // Header and message are read from the fields only here, so setHeader and setMessage must
        // be called before the dialog is created; later calls do not change the shown text.
        tvDialogHeader?.text = header
        val tvMessage = dialogView?.findViewById<TextView>(R.id.message)
        tvMessage?.text = message
        setupDialogButtons()
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setBackgroundDrawableResource(R.drawable.background_rounded_corners_dialog)
        return dialog
    }

    private fun setupDialogButtons() {
        dialogView?.findViewById<View>(R.id.cancel_button)?.setOnClickListener(this);
        val okButton = dialogView?.findViewById<Button>(R.id.positive_button)
        okButton?.text = getString(R.string.ok)
        okButton?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.positive_button) {
            // Confirmation reaches the parent fragment as request code DELETE_CODE with RESULT_OK
            // and no data; cancel only dismisses, and without a parent fragment nothing is
            // reported.
            parentFragment?.onActivityResult(AppConstants.DELETE_CODE, Activity.RESULT_OK, null)
        }
        dismiss()
    }

    fun setMessage(message: String?) {
        this.message = message
    }

    fun setHeader(header: String?) {
        this.header = header
    }
}
