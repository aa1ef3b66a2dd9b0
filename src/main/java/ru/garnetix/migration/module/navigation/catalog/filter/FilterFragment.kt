/*
 * Edits a catalog Filter: newInstance packs the filter, an optional category and a from-map flag
 * into arguments, onCreate copies them into FilterViewModel, and the view renders its LiveData and
 * forwards every click back to it. A result arriving under KEY_SUB_FILTER is merged into
 * providerFilter, which re-renders the rows. applyFilter publishes the finished Filter on the
 * activity's fragment manager under KEY_MAP_FILTER or KEY_FILTER, then pops back through parent.
 * registerFilter runs in onCreate, so the listener exists before any sub-screen can answer.
 */
package ru.garnetix.migration.module.navigation.catalog.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.getParcelableExtra
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Category
import ru.garnetix.common.entity.Filter
import ru.garnetix.common.entity.FilterModel
import ru.garnetix.databinding.FragmentFilterMvvmBinding
import ru.garnetix.module.auth.city.ChooseCityFragment
import ru.garnetix.module.navigation.catalog.filter.FilterView
import ru.garnetix.module.navigation.catalog.filter.FilterViewModel
import ru.garnetix.module.navigation.catalog.filter.multi.SelectItemsFragment
import ru.garnetix.module.navigation.catalog.filter.single.SingleItemDialog

class FilterFragment : BaseAppFragment(), FilterView, ErrorView.ErrorListener {

    companion object {
        const val BUNDLE_FILTER = "filter"
        const val BUNDLE_CATEGORY = "category"
        const val KEY_FILTER = "FILTER"
        const val KEY_MAP_FILTER = "MAP_FILTER"
        const val KEY_SUB_FILTER = "SUB_FILTER"

        fun newInstance(filter: Filter, category: Category? = null, fromMap: Boolean = false): FilterFragment {
            val args = Bundle()
            args.putParcelable(BUNDLE_FILTER, filter)
            args.putParcelable(BUNDLE_CATEGORY, category)
            // The flag is stored under a literal key that onCreate reads back with the same
            // string, so the two must change together.
            args.putBoolean("mapViewSaveState", fromMap)
            val fragment = FilterFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var binding: FragmentFilterMvvmBinding? = null

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it outlives view
     * recreation and keeps the state that onCreate loaded.
     */
    override val viewModel: FilterViewModel by lazy {
        ViewModelProvider(this).get(FilterViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(R.string.setting_filter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The same BUNDLE_FILTER argument is read twice: once into the LiveData the UI observes,
        // once into the plain filter field. With no arguments both are null.
        viewModel.providerFilter.value = arguments?.getParcelableExtra(BUNDLE_FILTER, Filter::class.java)
        viewModel.filter = arguments?.getParcelableExtra(BUNDLE_FILTER, Filter::class.java)
        viewModel.categoryItem = arguments?.getParcelableExtra(BUNDLE_CATEGORY, Category::class.java)
        // A missing arguments bundle yields null here, while a bundle without the key yields
        // false.
        viewModel.providerFromMap.value = arguments?.getBoolean("mapViewSaveState")

        registerFilter()
    }

    // Merges the result of a sub-filter screen into the current filter
    private fun registerFilter() {
        // The listener sits on the activity's fragment manager and is bound to this fragment's
        // lifecycle, so results are delivered only while it is started. The "filter" literal must
        // match the key the sender uses.
        requireActivity().supportFragmentManager.setFragmentResultListener(KEY_SUB_FILTER, this) { _, bundle ->
            val item: FilterModel? = bundle.getParcelableExtra("filter", FilterModel::class.java)
            if (item != null) {
                // updateFilter changes the current object in place, and LiveData does not see
                // that. Posting the same object again is what triggers the observer that redraws
                // the rows.
                viewModel.providerFilter.value?.updateFilter(item)
                viewModel.providerFilter.postValue(viewModel.providerFilter.value)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?  {
        binding = FragmentFilterMvvmBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.btnCity?.setOnClickListener { viewModel.onCityClicked() }
        binding?.btnDistrict?.setOnClickListener { viewModel.onDistrictClicked() }
        binding?.btnMetros?.setOnClickListener { viewModel.onMetrosClicked() }
        binding?.btnType?.setOnClickListener { viewModel.onExecutorClicked() }
        binding?.btnCategories?.setOnClickListener { viewModel.onCategoriesClicked() }
        binding?.btnSort?.setOnClickListener { viewModel.onSortingClicked() }
        binding?.btnVip?.setOnClickListener { viewModel.onVipClicked() }
        binding?.btnAwards?.setOnClickListener { viewModel.onAwardsClicked() }
        binding?.btnClear?.setOnClickListener { viewModel.onFilterCleared() }
        binding?.btnFilter?.setOnClickListener { viewModel.onFilterApply() }

        // Observers use viewLifecycleOwner, so they detach when the view is destroyed and binding
        // is cleared.
        viewModel.providerFromMap.observe(viewLifecycleOwner) { fromMap ->
            binding?.llFromMap?.visibility = if (!fromMap) View.VISIBLE else View.GONE
            binding?.btnCity?.visibility = if (!fromMap) View.VISIBLE else View.GONE
            binding?.btnSort?.visibility = if (!fromMap) View.VISIBLE else View.GONE
            binding?.btnVip?.visibility = if (!fromMap) View.VISIBLE else View.GONE
            binding?.btnAwards?.visibility = if (fromMap) View.GONE else View.VISIBLE
        }

        viewModel.providerCity.observe(viewLifecycleOwner) { city ->
            binding?.tvCity?.text = city.name
        }

        viewModel.providerFilter.observe(viewLifecycleOwner) { filters ->
            binding?.btnDistrict?.visibility = View.GONE
            binding?.tvDistrict?.visibility = View.GONE

            // A filter with zero metros hides both the separator and the metros button. A filter
            // whose isEmpty() is true hides them even when it does have metros.
            binding?.separator?.visibility = if (filters.isEmpty() == true || filters.metros.size() <= 0) View.GONE else View.VISIBLE
            binding?.btnMetros?.visibility = if (filters.isEmpty() == true || filters.metros.size() <= 0) View.GONE else View.VISIBLE
            // An empty metro selection shows the localized "all" string, otherwise the text from
            // count().
            binding?.tvMetros?.text = if (filters.metros.isEmpty() == true) Garnetix.getStr(R.string.all) else filters.metros.count()

            binding?.tvType?.text = filters.types.single

            // Categories follow the same rule as metros: hidden when the filter is empty or has no
            // categories.
            binding?.btnCategories?.visibility = if ( filters.isEmpty() == true || filters.categories.size() <= 0) View.GONE else View.VISIBLE
            binding?.tvCategories?.text = if (filters.categories.isEmpty() == true) Garnetix.getStr(R.string.all) else filters.categories.count()

            binding?.tvSort?.text = filters.sortTypes.single

            binding?.ivVipSwitch?.isChecked = filters.vip.item
            binding?.ivAwardsSwitch?.isChecked = filters.awards.item
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone, so the binding is dropped. Every access uses ?., so callbacks arriving
        // later do nothing.
        binding = null
    }

    override fun onReloadView() {
        // The retry from ErrorView re-runs the view model's init.
        viewModel.init()
    }

    override fun showItems(filters: FilterModel) {
        parent?.replaceFragment(SelectItemsFragment.newInstance(filters))
    }

    override fun showDialog(filters: FilterModel) {
        val dialog = SingleItemDialog.newInstance(filters)
        // Using childFragmentManager ties the dialog to this fragment rather than to the activity.
        dialog.show(childFragmentManager)
    }

    override fun showChooseCity() {
        parent?.replaceFragment(ChooseCityFragment.newInstance())
    }

    override fun applyFilter(value: Filter) {
        val bundle = Bundle()
        bundle.putParcelable(BUNDLE_FILTER, value)
        // The result is set before popping, so the screen underneath gets the filter as soon as it
        // is resumed. The map and the catalog each listen under their own key.
        val key = if (viewModel.providerFromMap.value == true) KEY_MAP_FILTER else KEY_FILTER
        requireActivity().supportFragmentManager.setFragmentResult(key, bundle)
        parent?.popBackStack()
    }
}
