/*
 * Shows a bottom dialog of appointment rules with one action, to cancel or to move the
 * appointment. newInstance stores the entry, a mode flag and the entry's confirmation text in the
 * arguments. onViewCreated reads them back to label the action button and to show it or hide it.
 * It also shows or hides the message and its separator. Tapping the action sends a "cancel" or
 * "move" signal that carries the entry.
 */
package ru.garnetix.module.navigation.entry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.entity.Entry
import ru.garnetix.databinding.DialogRulesCancelBinding

class RuleDialog : BaseBottomDialog() {
    private var binding: DialogRulesCancelBinding? = null
    override var isToolbar: Boolean = false
    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this)[BlankViewModel::class.java]
    }
    override val title: String = ""

    companion object {
        /**
         * When cancel is true, the button reads as cancel and the signal is "cancel". When it is
         * false, both use "move".
         */
        fun newInstance(cancel: Boolean, entry: Entry): BaseBottomDialog {
            val bundle = Bundle()
            bundle.putParcelable("entry", entry)
            bundle.putBoolean("mode", cancel)
            bundle.putString("message", entry.confirmationText)
            val dialog = RuleDialog()

            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogRulesCancelBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set in onCreate, so the flag is already in place before the view is built.
        isTransparent = true
    }
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // mode is nullable. Because it is compared with true, missing arguments fall into move
        // mode.
        val mode = arguments?.getBoolean("mode")
        binding?.btnChangeAppointment?.text = if (mode == true) Garnetix.getStr(R.string.cancel_appointment) else Garnetix.getStr(R.string.move_appointment)
        binding?.btnCancel?.setOnClickListener { closeDialog() }
        val entry = arguments?.getParcelableExtra("entry", Entry::class.java)

        // The button stays hidden unless showCancel is true, and this holds in move mode as well.
        binding?.btnChangeAppointment?.visibility = if (entry?.showCancel == true) View.VISIBLE else View.GONE

        val message = arguments?.getString("message")
        binding?.tvMessage?.text = message
        // A null or empty message hides both the text and its separator. Any other text shows
        // both.
        binding?.tvMessage?.visibility = if (!message.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding?.tvMessageSeparator?.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE

        binding?.btnChangeAppointment?.setOnClickListener {
            val title = if (mode == true) "cancel" else "move"
            val bundle = Bundle()
            // The entry is read from the arguments again, so the signal carries the same parcel
            // the dialog was created with.
            bundle.putParcelable("entry", arguments?.getParcelableExtra("entry", Entry::class.java))
            sendSignal(title, bundle)
        }

    }
    /**
     * Every close code has the same effect and simply dismisses the dialog.
     */
    override fun closeDialog(code: Int) {
        closeDialog()
    }

}
