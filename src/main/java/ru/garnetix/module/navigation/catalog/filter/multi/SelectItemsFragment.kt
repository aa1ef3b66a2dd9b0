/*
 * Shows the options of one FilterModel, read from the "filter" argument, as a list in which a tap
 * flips that item's selected flag directly on the model. The clear button deselects every item and
 * refreshes the adapter. The filter button sends the edited model back as a fragment result under
 * SUB_FILTER on the activity's fragment manager and then pops back through parent. The binding is
 * held only between onCreateView and onDestroyView.
 */
package ru.garnetix.module.navigation.catalog.filter.multi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.FilterModel
import ru.garnetix.databinding.FragmentSelectItemsBinding
import ru.garnetix.migration.module.navigation.catalog.filter.multi.SimpleSelectableAdapter

/**
 * Фрагмент для выбора опций в фильтре.
 * аргументы:
 *  filterModel - опции
 */
class SelectItemsFragment : BaseAppFragment() {

    private var binding: FragmentSelectItemsBinding? = null
    override val viewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }

    /**
     * Built lazily on first use in onViewCreated, after onCreate has set filterModel; it stays
     * null if filterModel is null.
     */
    private val listAdapter: SimpleSelectableAdapter? by lazy {
        filterModel?.let { model ->
            SimpleSelectableAdapter({ _, position ->
                filterModel?.let {
                    val item = it.items?.get(position)
                    //выбирается как вне группы
                    item?.selected = item?.selected?.not() ?: false
                }
            }, model)
        }
    }
    private var filterModel: FilterModel? = null

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so the title returns after coming back from another screen.
        filterModel?.title?.let { context?.setCurrentTitle(it) }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return FragmentSelectItemsBinding.inflate(inflater, container, false).apply {
            binding = this
        }.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the "filter" argument is missing, so create this fragment through newInstance.
        filterModel = arguments?.getParcelable<FilterModel>("filter")!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.items?.adapter = listAdapter
        binding?.btnClear?.setOnClickListener {
            filterModel?.items?.forEach { it.selected = false }
            listAdapter?.setAll(filterModel?.items)
        }
        binding?.btnFilter?.setOnClickListener {
            val result = Bundle().also {
                // Uses the same "filter" key as the argument, so the receiver reads the result the
                // same way.
                it.putParcelable("filter", filterModel)
            }
            requireActivity().supportFragmentManager.setFragmentResult(
                    "SUB_FILTER",
                    result
            )
            parent?.popBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps destroyed views from being held while the fragment lives on
        // in the back stack.
        binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(filterModel: FilterModel) = SelectItemsFragment().apply {
            arguments = Bundle().apply {
                putParcelable("filter", filterModel)
            }
        }

    }
}
