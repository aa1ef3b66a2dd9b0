/*
 * Builds a rounded dialog that shows a message embedding the app name, plus two buttons that use
 * the fragment itself as their click listener. The retry button opens the app store URI with an
 * ACTION_VIEW intent, and shows an error message when no activity can handle it. The positive
 * button calls E0(false, false).
 */
package ru.garnetix.feature_city.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import ru.garnetix.common.AppResources
import ru.garnetix.feature_city.R

class NoCityDialog : DialogFragment(), View.OnClickListener {

    private var messageView: TextView? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView = LayoutInflater.from(B())
                .inflate(
                        R.layout.dialog_empty_view,
                        null)
        // The progress container is made visible every time the dialog is created.
        dialogView.findViewById<View>(R.id.progress_container).visibility = View.VISIBLE
        val builder = AlertDialog.Builder(B()).setView(dialogView)
        messageView = dialogView.findViewById(R.id.progress_message)
        dialogView.findViewById<View>(R.id.btn_retry).setOnClickListener(this)
        dialogView.findViewById<View>(R.id.btn_positive).setOnClickListener(this)

        dialogView.findViewById<View>(R.id.btn_retry)?.visibility = View.VISIBLE

        messageView?.text = AppResources.getFormattedString(
                R.string.ndncdl_subject,
                AppResources.getString(R.string.common_app_name))

        // Both the back press and touches outside cancel the dialog. The background is first set
        // to a transparent colour and then replaced by the rounded white drawable.
        return builder.create().apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            window?.setBackgroundDrawable(ColorDrawable(0))
            window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white_fp)
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_retry) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = AppResources.getStoreUri()
            // If D() is null, nothing is started. If no installed app handles the URI, the
            // exception is caught and a message is shown instead.
            try {
                D()?.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                AppResources.showMessage(AppResources.getString(R.string.common_message_app_store_error))
            }

        }
        if (v.id == R.id.btn_positive) {
            E0(false, false)
        }
    }

}
