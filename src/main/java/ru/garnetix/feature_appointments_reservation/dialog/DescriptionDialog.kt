/*
 * Builds an AlertDialog around the dialog_description layout, with one editable text field
 * prefilled from the "description" argument. When titleText or subtitleText is set before the
 * dialog is created, it replaces the text of the title or hint view; left null, the layout's own
 * text stays. The submit button's clicks go to a ClickHandler built with this fragment. The window
 * is told to keep the soft keyboard visible, and onPause calls App.hideKeyboard on the activity.
 */
package ru.garnetix.feature_appointments_reservation.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ru.garnetix.common.App
import ru.garnetix.feature_appointments_reservation.R
import unnamed.ClickHandler

/**
 * диалог с полем ввода текста
 *
 */
class DescriptionDialog : DialogFragment() {

    private var rootView: View? = null
    /**
     * Assigned in onCreateDialog; any read before that throws.
     */
    private lateinit var descriptionInput: EditText
    /**
     * Plain fields rather than arguments: they are read only in onCreateDialog, and the framework
     * does not restore them when the fragment is recreated.
     */
    var titleText: String? = null
    var subtitleText: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val inflater = LayoutInflater.from(activity)

        // Inflated with a null parent because the AlertDialog builder supplies the container
        // through setView.
        rootView = inflater.inflate(R.layout.dialog_description, null)

        val alertDialogBuilder = AlertDialog.Builder(activity)
            .setView(rootView)
        val alertDialog = alertDialogBuilder.create()
        alertDialog.setCanceledOnTouchOutside(true)

        // A missing argument or key gives null, and setText(null) leaves the field empty.
        val description = arguments?.getString("description")

        descriptionInput = rootView!!.findViewById(R.id.serviceDescription)
        descriptionInput.setText(description)

        // Set only when a value is present, so the layout's default title is kept otherwise.
        titleText?.let {
            rootView?.findViewById<TextView>(R.id.description_title)?.text = it
        }
        subtitleText?.let {
            rootView?.findViewById<TextView>(R.id.description_hint)?.text = it
        }

        rootView?.findViewById<Button>(R.id.submitTextBtn)?.setOnClickListener(ClickHandler(10, this))

        // The keyboard is shown each time the dialog window gains focus; onPause is where it is
        // hidden again.
        alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.window?.setBackgroundDrawableResource(R.drawable.dialog_bg)

        return alertDialog
    }

    override fun onPause() {
        super.onPause()
        activity?.let {
            App.hideKeyboard(it)
        }
    }
}
