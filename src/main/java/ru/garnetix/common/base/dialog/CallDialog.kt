/*
 * Builds a call confirmation that shows phone after the layout's own prompt text and, on OK, opens
 * the dialer with that number filled in without placing the call. Both buttons close the dialog.
 */
package ru.garnetix.common.base.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ru.garnetix.common.R

/**
 * Asks the user to confirm dialing phone. phone is a plain field, not an argument, so it must be
 * set before show; it is kept in the saved state across recreation.
 */
class CallDialog : DialogFragment(), View.OnClickListener {
    var phone: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A saved value is used only when present; otherwise the field set before show stays.
        savedInstanceState?.getString("phone")?.let { phone = it }
        val dialogView = LayoutInflater.from(requireActivity()).inflate(R.layout.call_dialog, null)

        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
            .setView(dialogView)
        isCancelable = true

        val text = dialogView.findViewById<TextView>(R.id.call_number)
        // append keeps the layout's existing text and adds the number and a question mark after
        // it.
        text.append(" $phone?")

        val okButton: View = dialogView.findViewById(R.id.bt_ok)
        okButton.setOnClickListener(this)
        dialogView.findViewById<View>(R.id.iv_close).setOnClickListener(this)
        val dialog = builder.create()

        val window: Window? = dialog.window
        if (window != null) {
            //изменяем бекграунд диалогу
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.window?.setBackgroundDrawableResource(R.drawable.alert_button)
        return dialog
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("phone", phone)
    }

    override fun onClick(v: View) {
        // This is sent with an empty Bundle before the view id is checked, so listeners on
        // call_phone hear about the close button as well as OK.
        parentFragmentManager.sendResult(Bundle(),"call_phone")
        when (v.id) {
            R.id.bt_ok -> try {
                // ACTION_DIAL only fills in the dialer. A failure to start it, such as no app to
                // handle tel: links, is printed and the dialog still closes.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        dismiss()
    }
}
