/*
 * Shows an app-update prompt whose wording and closability depend on the boolean "critical"
 * argument. A critical prompt hides its cancel button and cannot be closed by back press or an
 * outside tap. A non-critical prompt records in the repository that the update dialog was shown.
 * The download button opens the app's store page without closing the dialog.
 */
package ru.garnetix.legacy.dialog

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.legacy.R

class UpdateDialog : DialogFragment(), View.OnClickListener {

    private var dialogView: View? = null
    private var critical = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null, false)
        val headerText = dialogView!!.findViewById<TextView>(R.id.header)
        val messageText = dialogView!!.findViewById<TextView>(R.id.message)
        val dialogBuilder = AlertDialog.Builder(requireActivity()).setView(dialogView)
        // requireArguments throws if the fragment has no arguments; a missing "critical" key reads
        // as false.
        critical = requireArguments().getBoolean("critical")
        headerText.setText(if (critical) R.string.critical_update_app else R.string.app_updating)
        messageText.setText(if (critical) R.string.new_critical_update else R.string.new_version_message)
        val dialog = dialogBuilder.create()
        // With cancel hidden and back and outside taps blocked, a critical prompt stays up even
        // after download is pressed.
        isCancelable = !critical
        if (!critical) RepositoryImpl.getInstance().setUpdateDialogShow(true)
        dialog.setCanceledOnTouchOutside(!critical)
        // Must run after dialogView is inflated and critical is read, since it uses both.
        setupDialogView()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setBackgroundDrawableResource(R.drawable.background_rounded_corners_dialog)
        return dialog
    }

    private fun setupDialogView() {
        dialogView!!.findViewById<View>(R.id.download_button).setOnClickListener(this)
        if (critical) dialogView!!.findViewById<View>(R.id.cancel_button).visibility = View.GONE
        dialogView!!.findViewById<View>(R.id.cancel_button).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.download_button) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireActivity().packageName)))
        }
        if (v.id == R.id.cancel_button) dismissAllowingStateLoss()
    }
}
