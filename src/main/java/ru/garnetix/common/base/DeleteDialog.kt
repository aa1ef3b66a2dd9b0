/*
 * Shows a yes/cancel confirmation dialog built from a header-and-message layout, and reports a
 * confirmed choice through two channels at once. The header and message come either from
 * properties set directly or from the arguments bundle that newInstance fills. They survive
 * recreation through onSaveInstanceState and restore. On confirm it calls the parent fragment's
 * onActivityResult with a request code, posts an empty fragment result under a signal key on the
 * activity's fragment manager, then dismisses itself.
 */
package ru.garnetix.common.base

import android.annotation.SuppressLint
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

import ru.garnetix.common.R
import ru.garnetix.common.core.BaseDialog

class DeleteDialog : BaseDialog(), View.OnClickListener {

    /**
     * Request code passed to the parent fragment. 0 means unset and is replaced by DELETE_RESULT,
     * so a code of 5 arrives as 5 while the default arrives as DELETE_RESULT.
     */
    var customCode: Int = 0
    private var dialogView: View? = null

    var header: String? = null
    var message: String? = null
    /**
     * Fragment result key, read from the "DELETE" argument; when it is empty, DELETE_SIGNAL is
     * used instead.
     */
    var customSignal: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments fill in only the values a caller has not already set on the properties.
        if (header == null)
            header = arguments?.getString("title")

        if (message == null)
            message = arguments?.getString("message")

        // Read again from the arguments on every creation, which is why it is not part of the
        // saved state.
        customSignal = arguments?.getString("DELETE").orEmpty()
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_header_message, null)
        val builder = AlertDialog.Builder(activity).setView(dialogView)

        // Saved values overwrite the ones read from arguments in onCreate, so values changed after
        // creation are kept across recreation.
        if (savedInstanceState != null)
            restore(savedInstanceState)

        dialogView?.findViewById<TextView>(R.id.header)?.text = header
        dialogView?.findViewById<TextView>(R.id.message)?.text = message

        setupDialogButtons()
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("message", message)
        // The header is stored under "text", not "title", so restore must read that same key.
        outState.putString("text", header)
        outState.putInt("CODE", customCode)
    }

    /**
     * Keys missing from the bundle yield null strings and a code of 0.
     */
    fun restore(savedState: Bundle) {
        message = savedState.getString("message")
        header = savedState.getString("text")
        customCode = savedState.getInt("CODE")
    }

    private fun setupDialogButtons() {
        dialogView?.findViewById<View>(R.id.cancel_button)?.setOnClickListener(this)

        val ok = dialogView?.findViewById<Button>(R.id.positive_button)
        ok?.text = getString(R.string.yes)
        ok?.setOnClickListener(this)
    }

    override fun onClick(view: View) {

        // Cancel only dismisses, so neither the parent fragment nor any fragment-result listener
        // hears about it.
        if (view.id == R.id.cancel_button)
            dismissAllowingStateLoss()

        if (view.id == R.id.positive_button) {
            parentFragment?.onActivityResult(
                if (customCode == 0) DELETE_RESULT else customCode, Activity.RESULT_OK, null
            )
            // Listeners registered on the activity's fragment manager for this key receive an
            // empty bundle, so the key must match the one they registered.
            requireActivity().supportFragmentManager.setFragmentResult(
                (if (customSignal.isEmpty()) DeleteDialog.DELETE_SIGNAL else customSignal),
                Bundle()
            )
            dismissAllowingStateLoss()
        }
    }

    companion object {

        const val DELETE_RESULT = 777

        const val DELETE_SIGNAL = "DELETE_SIGNAL"

        fun newInstance(
            title: String? = null,
            message: String,
            signal: String? = null
        ): DeleteDialog {
            val args = Bundle()
            args.putString("title", title)
            args.putString("message", message)
            args.putString("DELETE", signal)

            val dialog = DeleteDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
