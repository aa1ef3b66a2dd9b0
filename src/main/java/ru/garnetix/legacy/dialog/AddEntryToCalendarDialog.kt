/*
 * Adds a booked entry to the device calendar after the user confirms, first collecting what that
 * needs: a Google account when RepositoryImpl has none stored, then READ_CALENDAR, then
 * WRITE_CALENDAR. After each system step, onActivityResult or onRequestPermissionsResult calls
 * addEventToCalendar again, so the flow resumes where it stopped. Cancelling the picker or denying
 * a permission dismisses the dialog. The entry comes from the "entry" Parcelable argument, and
 * once it is read EntryAddedToCalendarDialog is shown.
 */
package ru.garnetix.legacy.dialog

import android.Manifest
import android.accounts.AccountManager
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.DialogFragment

import com.google.android.gms.common.AccountPicker

import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.dialog.EntryAddedToCalendarDialog
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.Entry
import ru.garnetix.common.utils.CalendarHelper
import ru.garnetix.common.utils.CalendarSignals.ACCOUNT_PICKER
import ru.garnetix.common.utils.CalendarSignals.READ_CALENDAR
import ru.garnetix.common.utils.CalendarSignals.WRITE_CALENDAR
import ru.garnetix.common.utils.PermissionUtils
import ru.garnetix.legacy.R

class AddEntryToCalendarDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_add_entry_to_calendar, null)
        val builder = AlertDialog.Builder(activity)
                .setView(rootView)
        setListeners(rootView)
        val dialog: Dialog = builder.create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setBackgroundDrawableResource(R.drawable.background_rounded_corners_dialog)
        return dialog
    }

    private fun setListeners(rootView: View) {
        rootView.findViewById<View>(R.id.ok).setOnClickListener { _: View? ->
            if (TextUtils.isEmpty(RepositoryImpl.getInstance().accountName)) {
                pickUserAccount()
            } else {
                addEventToCalendar()
            }
        }
        rootView.findViewById<View>(R.id.cancel_button).setOnClickListener { _: View? -> dismiss() }
    }

    override fun getContext(): BaseActivity {
        // PermissionUtils calls and the follow-up dialog's fragment manager both get this
        // BaseActivity through this override.
        return activity as BaseActivity
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ACCOUNT_PICKER) {
            if (resultCode == Activity.RESULT_OK) {
                // Stores the chosen account name, which is null if the result lacks the extra,
                // then continues the flow.
                RepositoryImpl.getInstance().accountName = data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
                addEventToCalendar()
            } else {
                dismiss()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Each permission has its own request code. After READ is granted, addEventToCalendar
        // rechecks and may request WRITE, so a first run can take two permission rounds.
        if (requestCode == WRITE_CALENDAR) {
            if (PermissionUtils.isMissing(context, Manifest.permission.WRITE_CALENDAR)) {
                dismiss()
            } else {
                addEventToCalendar()
            }
        }
        if (requestCode == READ_CALENDAR) {
            if (PermissionUtils.isMissing(context, Manifest.permission.READ_CALENDAR)) {
                dismiss()
            } else {
                addEventToCalendar()
            }
        }
    }

    private fun addEventToCalendar() {
        if (checkCalendarPermissions()) {
            // Without an attached context or an "entry" argument, nothing is written and the code
            // goes straight to dismiss.
            if (context != null && arguments != null && arguments!!.containsKey("entry")) {
                val entry = requireArguments().getParcelable<Entry?>("entry")
                if (entry != null) {
                    // The event is written only when the company and its name are present, but the
                    // confirmation dialog is shown either way.
                    val notNull = entry.company != null && entry.company!!.companyName != null
                    if (notNull) {
                        // Sums service costs as doubles. For example, services of 500 and 250 give
                        // 750.0, which goes into the description after the service and worker
                        // names, followed by the currency abbreviation or an empty string.
                        var cost = 0.0
                        for (service in entry.services) {
                            cost += service.cost.toDouble()
                        }
                        CalendarHelper.addEvent(entry.id, entry.company!!.companyName!!,
                                "${entry.serviceName}\n\n${entry.workerName}\n$cost ${entry.company?.currency?.abbr ?: ""}",
                                entry.millisStart, entry.millisEnd)
                    }
                    val entryAddedToCalendarDialog = EntryAddedToCalendarDialog()
                    if (context != null) {
                        entryAddedToCalendarDialog.show(context!!.supportFragmentManager, "EntryAddedToCalendarDialog")
                    }
                }
            }
            // Reached whenever both permissions are held, whether or not an entry was found, so
            // the dialog always closes after the attempt.
            dismiss()
        }
    }

    private fun checkCalendarPermissions(): Boolean {
        // READ is checked before WRITE. Returning false means the flow waits for
        // onRequestPermissionsResult to call addEventToCalendar again.
        if (PermissionUtils.isMissing(context, Manifest.permission.READ_CALENDAR)) {
            PermissionUtils.requestPermission(context, READ_CALENDAR, Manifest.permission.READ_CALENDAR,
                    Garnetix.getStr(R.string.calendar_permission))
            return false
        }
        if (PermissionUtils.isMissing(context, Manifest.permission.WRITE_CALENDAR)) {
            PermissionUtils.requestPermission(context, WRITE_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                    Garnetix.getStr(R.string.calendar_permission))
            return false
        }
        return true
    }

    private fun pickUserAccount() {
        // Offers only Google accounts; the choice comes back to onActivityResult under
        // ACCOUNT_PICKER.
        val intent = AccountPicker.newChooseAccountIntent(
                AccountPicker.AccountChooserOptions.Builder()
                        .setAllowableAccountsTypes(listOf("com.google"))
                        .build())
        startActivityForResult(intent, ACCOUNT_PICKER)
    }
}
