/*
 * Follow-up shown after an event is written, offering two ways to view it: the device's calendar
 * app or the calendar web page. Each choice starts an activity, ignores a failure to start it and
 * then closes the dialog.
 */
package ru.garnetix.common.base.dialog

import android.annotation.SuppressLint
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
import androidx.fragment.app.DialogFragment
import ru.garnetix.common.R

class EntryAddedToCalendarDialog : DialogFragment() {
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView =
            LayoutInflater.from(requireActivity()).inflate(R.layout.entry_added_to_calendar_dialog, null)
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
            .setView(dialogView)
        dialogView.findViewById<View>(R.id.else_calendar).setOnClickListener {
            openGoogleCalendar()
        }
        dialogView.findViewById<View>(R.id.calendar).setOnClickListener {
           try {
               // MAIN with the APP_CALENDAR category asks the system for the calendar app. If none
               // resolves, the exception is swallowed and the dialog still closes.
               val intent = Intent().apply {
                   action = "android.intent.action.MAIN"
                   addCategory("android.intent.category.APP_CALENDAR")
               }
               startActivity(intent)
           } catch (e: java.lang.Exception){

           }
            dismiss()
        }
        val dialog = builder.create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        // The window is asserted non-null here, and the resource background set next replaces the
        // transparent one.
        val window: Window = dialog.window!!
        //изменяем бекграунд диалогу
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setBackgroundDrawableResource(R.drawable.alert_button)
        return dialog
    }

    private fun openGoogleCalendar(){
        try {
            // ACTION_VIEW on this web address lets whichever app handles it open the page. On
            // failure only a log line is printed before the dismiss below.
            val calendarUri = Uri.parse("https://calendar.google.com/events")
            val intent = Intent(Intent.ACTION_VIEW, calendarUri)
            startActivity(intent)
        } catch (e: java.lang.Exception){
            println("likeDebug: Не удалось открать Google Calendar")
        }
        dismiss()
    }
}
