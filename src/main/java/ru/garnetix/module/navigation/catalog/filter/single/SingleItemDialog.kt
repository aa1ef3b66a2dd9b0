/*
 * Bottom-sheet dialog that lets the user pick exactly one item from a FilterModel passed in its
 * arguments under "filter". newInstance packs the model into the arguments, onCreate reads it
 * back, and initialize, run from onViewCreated, fills the title and the adapter with a copy of the
 * items list. A tap clears every item's selected flag, marks the tapped one, posts the whole model
 * as a fragment result under "SUB_FILTER" on the activity's fragment manager and then dismisses.
 */
package ru.garnetix.module.navigation.catalog.filter.single

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseBottomDialog
import ru.garnetix.common.entity.FilterModel
import ru.garnetix.databinding.DialogFilterSingleBinding
import ru.garnetix.migration.module.navigation.catalog.filter.single.SingleFilterAdapter

class SingleItemDialog : BaseBottomDialog() {

    override val title: String = ""
    override var isToolbar = false

    var filterModel: FilterModel? = null
    private var binding: DialogFilterSingleBinding? = null

    override val viewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }

    override fun closeDialog(code: Int) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back what newInstance stored; without arguments this stays null, and the title and
        // list are then left empty.
        filterModel = arguments?.getParcelable("filter")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFilterSingleBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        initialize()
    }

    val adapter: SingleFilterAdapter by lazy {
        SingleFilterAdapter { _, position ->
            // Only one item can stay selected
            filterModel?.items?.onEach { it.selected = false }
            filterModel?.items?.get(position)?.selected = true

            val bundle = Bundle()
            bundle.putParcelable("filter", filterModel)
            // The result goes to the activity's fragment manager, so only listeners registered on
            // that manager under "SUB_FILTER" receive it.
            requireActivity().supportFragmentManager.setFragmentResult("SUB_FILTER", bundle)
            dismiss()
        }
    }

    private fun initialize() {
        binding?.tvTitle?.text = filterModel?.title
        binding?.rvItems?.adapter = adapter
        // The new ArrayList holds the same item objects as filterModel.items, so the selected
        // flags set in the click handler land in the model that is sent back.
        adapter.items = ArrayList(filterModel?.items ?: arrayListOf())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released here because the binding is recreated on each onCreateView.
        binding = null
    }

    companion object {

        fun newInstance(filterModel: FilterModel): SingleItemDialog {
            val bundle = Bundle().apply {
                putParcelable("filter", filterModel)
            }
            return SingleItemDialog().apply {
                arguments = bundle
            }
        }
    }
}
