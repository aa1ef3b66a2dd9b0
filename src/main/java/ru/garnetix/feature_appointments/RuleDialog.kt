/*
 * A bottom dialog that shows an optional message and two buttons, set up from its arguments. The
 * "mode" boolean picks the cancel button's label, and the Parcelable "entry" decides whether that
 * button is shown. Pressing it posts a "RULE_DIALOG_RESULT" fragment result with the mode to the
 * parent fragment manager and closes the dialog; the OK button only closes it.
 */
package ru.garnetix.feature_appointments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.entity.Entry
import ru.garnetix.feature_appointments.databinding.RuleDialogBinding
import unnamed.EntriesViewModel
import unnamed.getParcelableCompat

class RuleDialog : BaseBottomDialog() {

    private var binding: RuleDialogBinding? = null

    private val viewModel: EntriesViewModel by lazy { ViewModelProvider(this)[EntriesViewModel::class.java] }

    override fun getPresenter(): BasePresenter = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        expanded = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept for onViewCreated, and its root becomes the dialog's view.
        return RuleDialogBinding.inflate(inflater, container, false).run {
            binding = this
            root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        // Null when there are no arguments. Both null and false count as not submit mode, so
        // mode=true gives the submit label and a missing mode gives the reject text.
        val showSubmit = args?.getBoolean("mode")
        binding?.apply {
            cancelButton.text = if (showSubmit == true) {
                App.getString(R.string.submit)
            } else {
                App.getString(R.string.reject_button_text)
            }
            okButton.setOnClickListener { dismiss() }
            // Visible only when an entry is read and its showCancel is true; missing arguments or
            // a missing entry hide the button.
            cancelButton.visibility = args?.let {
                getParcelableCompat(it, Entry::class.java, "entry")
            }.let { if (it != null && it.showCancel) View.VISIBLE else View.GONE }
        }
        val message = args?.getString("message")
        binding?.apply {
            messageText.text = message
            // A null or empty message hides both the text and its container.
            messageText.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
            messageContainer.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        binding?.cancelButton?.setOnClickListener {
            // Sent through parentFragmentManager, so the listener must be registered there under
            // this key; a missing mode is sent as false.
            parentFragmentManager.setFragmentResult(
                "RULE_DIALOG_RESULT",
                Bundle().apply { putBoolean("mode", showSubmit == true) }
            )
            dismiss()
        }

    }
}
