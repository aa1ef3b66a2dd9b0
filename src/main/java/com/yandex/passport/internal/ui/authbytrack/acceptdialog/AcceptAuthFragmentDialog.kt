/*
 * Shows a bottom sheet asking the user to confirm signing into the account named by the
 * "display_name" argument, and reports the answer through the host activity's
 * AcceptDialogViewModel. Accepting writes true and then dismisses, and cancelling writes false.
 */
package com.yandex.passport.internal.ui.authbytrack.acceptdialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.yandex.passport.R
import com.yandex.passport.internal.ui.base.BaseBottomSheetDialogFragment

internal class AcceptAuthFragmentDialog : BaseBottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.passport_dialog_accept_auth, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog must be created with an arguments bundle, or this throws.
        val displayName = arguments!!.getString("display_name")
        val btnAccept = view.findViewById<Button>(R.id.button_accept)
        val btnDecline = view.findViewById<Button>(R.id.button_cancel)
        val textView = view.findViewById<TextView>(R.id.qr_primary_text)

        btnAccept.setOnClickListener {
            // dismiss() does not trigger onCancel, so the acceptance is recorded here first.
            ViewModelProvider(requireActivity())[AcceptDialogViewModel::class].accepted.value = true
            dismiss()
        }

        // Declining finishes the host activity without writing to accepted, so observers get no
        // value from this path.
        btnDecline.setOnClickListener {
            requireActivity().finish()
        }
        textView.text = getString(R.string.passport_enter_into_account, displayName)
    }

    override fun onCancel(dialog: DialogInterface) {
        // The view model is scoped to the host activity so it can observe the result
        ViewModelProvider(requireActivity())[AcceptDialogViewModel::class].accepted.value = false
    }

    companion object {
        /**
         * The non-null assertion holds because this is a named top-level class, which always has a
         * canonical name.
         */
        val CANONICAL_NAME: String = AcceptAuthFragmentDialog::class.java.canonicalName!!
    }
}
