/*
 * Confirmation dialog for a delete, with its title and message taken from fields that must be
 * assigned before show. The OK button, relabelled anyway_delete, reports the choice to the target
 * fragment and to parentFragmentManager before closing. The close button and outside touches only
 * dismiss.
 */
package ru.garnetix.common.base.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ru.garnetix.common.R

class DeleteDialog : DialogFragment(), View.OnClickListener {
    private var dialogView: View? = null
    var resultRequestCode: Int = 0
    var title: String? = null
    var message: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogView = LayoutInflater.from(requireActivity())
            ?.inflate(R.layout.call_dialog, null)

        val builder = AlertDialog.Builder(requireActivity())
            .setView(dialogView)
        // The layout is the one CallDialog uses, so call_title and call_number carry the delete
        // title and message here.
        val titleText = dialogView!!.findViewById<TextView>(R.id.call_title)
        titleText.text = title

        val text = dialogView!!.findViewById<TextView>(R.id.call_number)
        text.text = message

        dialogView?.findViewById<View>(R.id.iv_close)?.setOnClickListener(this)
        val okButton = dialogView?.findViewById<View>(R.id.bt_ok) as Button?
        okButton?.text = getString(R.string.anyway_delete)
        okButton?.setOnClickListener(this)

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(true)
        val window: Window? = dialog.window
        if (window != null) {
            //изменяем бекграунд диалогу
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.window?.setBackgroundDrawableResource(R.drawable.alert_button)

        return dialog
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_close) {
            dismiss()
        }
        if (v.id == R.id.bt_ok) {
            val targetFragment = this.targetFragment
            // A resultRequestCode of 0 is sent as 777, so with no code set the target sees 777,
            // while a code of 5 arrives as 5. Nothing is called when no target fragment is set.
            targetFragment?.onActivityResult(if (this.resultRequestCode == 0) 777 else this.resultRequestCode, Activity.RESULT_OK, null)

            // The arguments are forwarded under DELETE_RESULT only when the dialog was given some.
            arguments?.let { parentFragmentManager.sendResult(it,"DELETE_RESULT") }
            dismiss()
        }
    }
}
