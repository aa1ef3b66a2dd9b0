/*
 * Asks the user to confirm calling a phone number and, on confirmation, opens the dialer with it.
 * The number is set through setPhone before showing and is kept across recreation through the
 * saved instance state under "phone".
 */
package ru.garnetix.legacy.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ru.garnetix.legacy.R

class CallDialog : DialogFragment(), View.OnClickListener {
    private var phone: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A saved value overrides whatever setPhone stored; on first creation the bundle is null,
        // so the setter's value stays.
        savedInstanceState?.getString("phone")?.let { phone = it }
        val inflater = LayoutInflater.from(requireActivity())
        val dialogView = inflater.inflate(R.layout.dialog_call, null)
        val builder = AlertDialog.Builder(requireActivity()).setView(dialogView)
        isCancelable = true
        val tvMessage = dialogView.findViewById<TextView>(R.id.message)
        tvMessage.append(" $phone?")
        dialogView.findViewById<View>(R.id.positive_button).setOnClickListener(this)
        dialogView.findViewById<View>(R.id.cancel_button).setOnClickListener(this)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setBackgroundDrawableResource(R.drawable.background_rounded_corners_dialog)
        return dialog
    }

    fun setPhone(phone: String?) {
        this.phone = phone
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("phone", phone)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.positive_button) {
            try {
                // ACTION_DIAL only opens the dialer prefilled with tel:<phone>, e.g. tel:123,
                // without placing the call. A failure to start it is printed, and the dialog still
                // closes.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        dismiss()
    }
}
