/*
 * A confirmation dialog that shows a header and message and reports a "yes" to its parent fragment
 * in two ways: through onActivityResult with a request code, and through the fragment result API
 * under the key "DELETE_RESULT" with the arguments bundle. The texts live only in fields and are
 * copied into the views in onCreateDialog, so setHeader, setMessage and setCustomCode must be
 * called before the dialog is shown.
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
import ru.garnetix.legacy.R

class DeleteDialog : DialogFragment(), View.OnClickListener {
	private var header: String? = null
	private var message: String? = null
	private var dialogView: View? = null
	/**
	 * Zero means the default request code DELETE_RESULT is used; any other value replaces it.
	 */
	private var customCode: Int=0

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val inflater = LayoutInflater.from(activity)
		dialogView = inflater?.inflate(R.layout.dialog_call, null)
		val dialogBuilder = AlertDialog.Builder(activity).setView(dialogView)

		(dialogView?.findViewById<View>(R.id.header) as TextView).text = header
		(dialogView?.findViewById<View>(R.id.message) as TextView).text = message

		// Must run after inflation, because it finds the buttons through dialogView.
		setupDialogButtons()
		return dialogBuilder.create().apply {
			setCanceledOnTouchOutside(true)
			window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			// This replaces the transparent background set on the line above with the
			// rounded-corner drawable.
			window?.setBackgroundDrawableResource(R.drawable.background_rounded_corners_dialog)
		}
	}

	fun setCustomCode(code:Int){
		this.customCode=code
	}

	private fun setupDialogButtons() {
		dialogView?.findViewById<View>(R.id.cancel_button)?.setOnClickListener(this)
		dialogView?.findViewById<Button>(R.id.positive_button)?.apply{
			text=getString(R.string.yes)
			setOnClickListener(this@DeleteDialog)
		}
	}

	override fun onClick(view: View) {
		if (view.id == R.id.cancel_button)
			// Cancel only dismisses, so the parent receives no result.
			dismissAllowingStateLoss()
		if (view.id == R.id.positive_button) {
			// For example, with no setCustomCode call the parent gets 777, and after
			// setCustomCode(5) it gets 5.
			parentFragment?.onActivityResult(if(customCode==0) DELETE_RESULT else customCode, Activity.RESULT_OK, null)
			// The fragment result is sent only when arguments exist, which newInstance guarantees.
			arguments?.let {
				parentFragmentManager.setFragmentResult("DELETE_RESULT", it)
			}
			dismissAllowingStateLoss()
		}
	}

	fun setMessage(message: String?) {
		this.message = message
	}

	fun setHeader(header: String?) {
		this.header = header
	}

	companion object {
		const val DELETE_RESULT = 777
		fun newInstance(resultBundle:Bundle):DeleteDialog{
			return DeleteDialog().apply {
				arguments=resultBundle
			}
		}
	}
}
