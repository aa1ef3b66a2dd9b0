/*
 * Bottom dialog that shows the conditions for an entry as a warning text and a list of condition
 * items. newInstance stores the optional condition and entry id in the arguments, and onCreate
 * hands them to ConditionsBottomViewModel. onViewCreated then observes the view model's
 * providerConditions LiveData and updates the warning and the ConditionsAdapter whenever a
 * condition is posted.
 */
package ru.garnetix.module.navigation.entry.conditions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.core.BaseDialogView
import ru.garnetix.common.entity.retrofit.response.ReservationResponse
import ru.garnetix.databinding.DialogConditionsBinding

class ConditionsBottomDialog : BaseBottomDialog(), BaseDialogView {

    companion object {
        /**
         * Both arguments are optional; with no condition and the default entry id of 0, the view
         * model has no condition to show and no id to fetch by.
         */
        fun newInstance(condition: ReservationResponse.Condition? = null, entryId : Long = 0) = ConditionsBottomDialog().apply {
            arguments = Bundle().also {
                it.putParcelable("CONDITIONS", condition)
                it.putLong("entry", entryId)
            }
        }
    }

    private var binding: DialogConditionsBinding? = null
    override val viewModel by lazy { ViewModelProvider(this)[ConditionsBottomViewModel::class.java] }
    override val title: String = ""
    override var isToolbar: Boolean = false

    val conditionAdapter by lazy { ConditionsAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            viewModel.readArgs(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogConditionsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        binding?.btnClose?.setOnClickListener {
            closeDialog()
        }

        binding?.let {
            it.rvConditions?.adapter = conditionAdapter
        }

        // Observed with viewLifecycleOwner so updates stop once the view is destroyed; a null
        // condition hides the warning and clears the list.
        viewModel.providerConditions.observe(viewLifecycleOwner) { conditions ->
            binding?.tvWarning?.text = conditions?.description
            binding?.tvWarning?.visibility = if (conditions?.description.isNullOrEmpty()) View.GONE else View.VISIBLE
            (binding?.rvConditions?.adapter as ConditionsAdapter?)?.submitList(conditions?.items)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding once the view is gone, so the safe calls in the observer and
        // click listener skip any late updates.
        binding = null
    }

    override fun closeDialog(code: Int) {
        closeDialog()
    }

}
