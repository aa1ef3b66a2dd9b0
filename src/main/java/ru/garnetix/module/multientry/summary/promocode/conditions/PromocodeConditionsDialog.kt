/*
 * Bottom dialog that shows a block of promocode conditions text and a close button. newInstance
 * stores the text in the fragment arguments under the key "text". onCreateView inflates the view
 * binding, and onViewCreated reads the text back into tvConditions. The dialog therefore needs to
 * be built through newInstance for any text to appear.
 */
package ru.garnetix.module.multientry.summary.promocode.conditions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.databinding.DialogPromocodeConditionsBinding

class PromocodeConditionsDialog : BaseBottomDialog() {

    /**
     * A BlankViewModel scoped to this dialog fills the base class's viewModel.
     */
    override val viewModel: BlankViewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }
    override val title: String = ""
    /**
     * Set in onCreateView and null before that, so every use goes through safe calls.
     */
    private var binding: DialogPromocodeConditionsBinding? = null
    override var isToolbar = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableScrollView = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogPromocodeConditionsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Missing arguments or a missing key give null, which leaves the conditions text empty.
        binding?.tvConditions?.text =  arguments?.getString("text")

        binding?.btnClose?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Every close code dismisses the dialog the same way.
     */
    override fun closeDialog(code: Int) {
        dismiss()
    }

    companion object {

        /**
         * A null text is stored as is and shows as empty conditions.
         */
        fun newInstance(text: String?): PromocodeConditionsDialog {

            val bundle = Bundle()
            bundle.putString("text", text)

            val fragment = PromocodeConditionsDialog()
            fragment.arguments = bundle

            return fragment
        }
    }
}
