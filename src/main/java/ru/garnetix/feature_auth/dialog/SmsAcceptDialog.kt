/*
 * Builds a dialog from the dialog_sms_accept layout, shows the sms_accept_text string formatted
 * with the "phone" value read from g, and sends clicks on its send and close views to this
 * fragment's onClick. The layout view is attached through DialogParams before create() is called.
 */
package ru.garnetix.feature_auth.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import ru.garnetix.common.App
import ru.garnetix.feature_auth.R

import unnamed.DialogBuilder
import unnamed.DialogParams

class SmsAcceptDialog : DialogFragment(), View.OnClickListener {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(B())
        val view = inflater.inflate(R.layout.dialog_sms_accept, null)

        val builder = DialogBuilder(this.r0())
        (builder.params as DialogParams).view = view
        val dialog = builder.create()

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val phone = g?.getString("phone")
        view.findViewById<TextView>(R.id.text).text = App.getString(R.string.sms_accept_text, phone)
        view.findViewById<View>(R.id.send).setOnClickListener(this)
        view.findViewById<View>(R.id.close).setOnClickListener(this)

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setBackgroundDrawableResource(R.drawable.view_dialog_wrapper)

        return dialog
    }

    /**
     * Both buttons end in D0(). Only send makes the x?.U call first, and that call is skipped when
     * x is null.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.send) {
            x?.U(777, 0, null)
        }

        D0()
    }

}
