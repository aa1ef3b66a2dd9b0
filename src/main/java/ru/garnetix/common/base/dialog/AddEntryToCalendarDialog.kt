/*
 * Confirms adding a booked entry to the device calendar and, once calendar read and write access
 * are both granted, writes the event and hands off to EntryAddedToCalendarDialog. The entry comes
 * from the "entry" argument. addEntryToCalendar is the single path that checks access, builds the
 * event and dismisses, and the permission and activity result callbacks re-enter it after the user
 * responds. READ_CALENDAR is checked before WRITE_CALENDAR, so a missing read grant is asked for
 * first and the write check waits for the next pass.
 */
package ru.garnetix.common.base.dialog

import android.Manifest
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import ru.garnetix.common.App
import ru.garnetix.common.R
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.entity.Entry
import unnamed.CalendarHelper
import unnamed.MathUtils

class AddEntryToCalendarDialog : DialogFragment() {
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView =
            LayoutInflater.from(requireActivity()).inflate(R.layout.add_entry_to_calendar_dialog, null)
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
            .setView(dialogView)
        dialogView.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        dialogView.findViewById<View>(R.id.tv_add).setOnClickListener {
            addEntryToCalendar()
        }
        val dialog = builder.create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        val window: Window? = dialog.window
        if (window != null) {
            //изменяем бекграунд диалогу
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // This replaces the transparent background set just above, so the window ends up drawn
        // with alert_button.
        dialog.window?.setBackgroundDrawableResource(R.drawable.alert_button)
        return dialog
    }

    /**
     * The dialog closes only when both grants are present. A missing grant leads to a request with
     * the calendar_access_denied text and leaves the dialog open. With both grants but no entry,
     * or an entry whose company or company name is null, no event is written and the dialog still
     * closes.
     */
    private fun addEntryToCalendar() {
        if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)  {
                val byWho = requireActivity()
                if (arguments != null && arguments!!.containsKey("entry")) {
                    val entry : Entry? = requireArguments().getParcelable("entry")
                    entry?.let { e ->
                        e.company?.companyName?.let { eventTitle ->
                            var totalCost = 0.0
                            // Costs are summed as Double, so the total prints with a decimal part:
                            // costs 500 and 250.5 give 750.5, and a single cost of 1000 gives
                            // 1000.0.
                            for (service in e.services) {
                                totalCost += service.cost.toDouble()
                            }
                            // The description is the service name, a blank line, the worker name,
                            // then the total and the currency abbreviation. A null abbreviation is
                            // left out.
                            val services = StringBuilder()
                            services.append(e.serviceName)
                            services.append("\n\n")
                            services.append(e.workerName)
                            services.append("\n")
                            services.append(totalCost)
                            services.append(" ")
                            services.append(e.company?.currency?.abbr ?: "")
                            CalendarHelper.addEvent(
                                e.id,
                                e.millisStart,
                                e.millisEnd,
                                eventTitle,
                                services.toString(),
                                null,
                                null
                            )
                            // This is shown only after the event has been written. It
                            // uses the activity's fragment manager because this dialog is dismissed
                            // right after.
                            EntryAddedToCalendarDialog().let { d ->
                                getContext().supportFragmentManager?.let { d.show(it, "EntryAddedToCalendarDialog") }
                            }
                        }
                    }
                }
                dismiss()
            } else {
                MathUtils.requestPermission(
                    getContext(),
                    Manifest.permission.WRITE_CALENDAR,
                    App.resources.string(R.string.calendar_access_denied)
                )
            }
        } else {
            MathUtils.requestPermission(
                getContext(),
                Manifest.permission.READ_CALENDAR,
                App.resources.string(R.string.calendar_access_denied)
            )
        }
    }
    /**
     * Returns the host activity cast to BaseActivity. It throws if the fragment is not attached or
     * the host is another activity type, so every caller here must run while attached to a
     * BaseActivity.
     */
    override fun getContext(): BaseActivity {
        return requireActivity() as BaseActivity
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 411 is handled. On success the account name and type from the result
        // extras are stored in the session, and either may be null if its extra is absent; the add
        // is then retried. Any other result closes the dialog.
        if (requestCode == 411) {
            if (resultCode == Activity.RESULT_OK) {
                DataRepository.session().setAuthAccount(data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME))
                DataRepository.session().setAccountType(data?.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE))
                addEntryToCalendar()
            } else{
                dismiss()
            }
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Request code 409 is matched by which permission it carried, not by the grant array. The
        // current grant state is read again: a granted permission restarts addEntryToCalendar so
        // the next check can run, and a refused one closes the dialog.
        if (requestCode == 409 && permissions.contains(Manifest.permission.WRITE_CALENDAR)){
            if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                addEntryToCalendar()
            }else{
                dismiss()
            }
        }
        if (requestCode == 409 && permissions.contains(Manifest.permission.READ_CALENDAR)){
            if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                addEntryToCalendar()
            }else{
                dismiss()
            }
        }
    }
}
