/*
 * Asks the user to confirm moving an entry to a new date and time with a given worker, all taken
 * from the fragment arguments. The message shows the time in 24-hour form or converted to AM/PM,
 * following the system setting. Confirming hands the unchanged date, time and worker id back to
 * the parent fragment through onActivityResult with MOVE_CODE. Either button closes the dialog,
 * and pausing hides the soft keyboard.
 */
package ru.garnetix.legacy.dialog.entry

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import ru.garnetix.common.Garnetix
import ru.garnetix.common.utils.AmPmUtils
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.legacy.R

class MoveDialog : DialogFragment(), View.OnClickListener {

    private var date: String? = null
    private var time: String? = null
    private var workerID = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mInflater = LayoutInflater.from(activity)
        val mView = mInflater.inflate(R.layout.dialog_move, null)
        val dialog = AlertDialog.Builder(activity).setView(mView).create()
        dialog.setCanceledOnTouchOutside(true)

        date = arguments?.getString("date")
        time = arguments?.getString("time")
        // A missing "master_id" or missing arguments both leave the id at 0.
        workerID = arguments?.getInt("master_id") ?: 0
        val worker = arguments?.getString("worker")

        val message = mView.findViewById<TextView>(R.id.message)
        // The two branches differ only in how the time is shown; the stored time field is never
        // converted.
        if (Garnetix.is24HourFormat()) {
            message.text = Html.fromHtml(
                Garnetix.getStr(
                    R.string.hint_move_entry,
                    worker,
                    DateUtil.createUIDate(DateUtil.getMillis(date)),
                    time
                )
            )
        } else {
            message.text = Html.fromHtml(
                Garnetix.getStr(
                    R.string.hint_move_entry,
                    worker,
                    DateUtil.createUIDate(DateUtil.getMillis(date)),
                    AmPmUtils.convertToAmPm(time)
                )
            )
        }

        mView.findViewById<View>(R.id.move_button).setOnClickListener(this)
        mView.findViewById<View>(R.id.cancel_button).setOnClickListener(this)

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setBackgroundDrawableResource(R.drawable.background_rounded_corners_dialog)
        return dialog
    }

    override fun onClick(v: View) {
        if (v.id == R.id.move_button) {
            val intent = Intent()
            intent.putExtra("date", date)
            intent.putExtra("time", time)
            intent.putExtra("master_id", workerID)
            // Without a parent fragment the result is dropped, but the dialog is still dismissed
            // below.
            parentFragment?.onActivityResult(MOVE_CODE, Activity.RESULT_OK, intent)
        }
        // Runs for both buttons, so cancel only closes the dialog.
        dismissAllowingStateLoss()
    }

    override fun onPause() {
        super.onPause()
        val fragmentActivity = activity
        // activity is null once the fragment is detached, so the keyboard is hidden only while it
        // is still attached.
        if (fragmentActivity != null) Garnetix.hideKeyboard(fragmentActivity)
    }

    companion object {
        const val MOVE_CODE = 32123
    }
}
