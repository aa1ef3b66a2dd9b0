/*
 * Shows the editable filter list for a filter screen, with the view model as the single source of
 * what is displayed. Each row type is drawn by its own adapter delegate, and every edit made in a
 * row is passed straight back to the view model. The view model's state is observed and pushed
 * into the adapter, which also toggles the retry button. Results from another screen arrive
 * through a fragment result key. The toolbar's save item clears the pending-changes flag.
 */
package ru.garnetix.feature_filter.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.feature_filter.R
import ru.garnetix.feature_filter.databinding.FragmentFilterBinding
import ru.garnetix.feature_filter.filter.adapter.boolFilterDelegate
import ru.garnetix.feature_filter.filter.adapter.dateRangeFilterDelegate
import ru.garnetix.feature_filter.filter.adapter.intFilterDelegate
import ru.garnetix.feature_filter.filter.adapter.intRangeFilterDelegate
import ru.garnetix.feature_filter.filter.adapter.multiFilterDelegate
import ru.garnetix.feature_filter.filter.adapter.singleFilterDelegate
import unnamed.AddressListener
import unnamed.FilterDiffCallback
import unnamed.SpacingDecoration

internal class FilterFragment : BaseAppFragment(), AddressListener, Toolbar.OnMenuItemClickListener {

    /**
     * This is null between onDestroyView and the next onCreateView, so every view access uses safe
     * calls and does nothing when no view exists.
     */
    private var _binding: FragmentFilterBinding? = null
    private val binding get() = _binding

    /**
     * Created on first access, one instance per fragment instance.
     */
    override val viewModel: FilterViewModel by lazy { FilterViewModelFactory().create() }

    /**
     * The async differ compares each new list with FilterDiffCallback off the main thread. The int
     * delegate has a second callback for direct value changes, which goes to setValue instead of
     * setItem.
     */
    private val filterAdapter = AsyncListDifferDelegationAdapter(
        FilterDiffCallback(),
        boolFilterDelegate { payload ->
            viewModel.setItem(payload)
        },
        singleFilterDelegate { payload -> viewModel.setItem(payload) },
        multiFilterDelegate { payload -> viewModel.setItem(payload) },
        intFilterDelegate({ payload -> viewModel.setItem(payload) }) { filter, value ->
            viewModel.setValue(filter, value)
        },

        intRangeFilterDelegate { payload -> viewModel.setItem(payload) },
        dateRangeFilterDelegate { payload -> viewModel.setItem(payload) }
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // touches the view model so it exists when state is restored
            viewModel
        }

        // Registered on the activity's fragment manager and tied to this fragment's lifecycle, so
        // results posted under this key reach onFilterItemsResult only while this fragment is at
        // least started.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "FRAGMENT_RESULT_FILTER_ITEMS",
            this
        ) { _, result ->
            viewModel.onFilterItemsResult(result)
        }

        // This runs on every onCreate, including after recreation.
        viewModel.load(arguments, true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        (requireActivity() as BaseActivity).toolbar?.setOnMenuItemClickListener(this)
        inflater.inflate(R.menu.filter_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept so that onViewCreated and later callbacks can reach the views.
        return FragmentFilterBinding.inflate(inflater, container, false)
            .also { _binding = it }.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        (activity as BaseActivity?)?.toolbar?.setOnMenuItemClickListener(null)
        _binding = null
    }


    override fun onResume() {
        super.onResume()
        (activity as BaseActivity?)?.setScreenTitle(App.getString(R.string.filter_screen_title))
    }

    /**
     * Clears the error and progress indicators before asking the view model to load again.
     */
    override fun onRetry() {
        clearError()
        hideProgress()
        viewModel.retry()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(activity as BaseActivity?)

        }
        binding?.recyclerView?.addItemDecoration(SpacingDecoration(1, App.getDimensionPixelSize(R.dimen.margin_16)))
        // With no animator, rows are redrawn without change animations when each edit replaces the
        // list.
        binding?.recyclerView?.itemAnimator = null
        binding?.recyclerView?.adapter = filterAdapter
        viewModel.state.observe(viewLifecycleOwner) {
            if (it != null) {
                // If filters is null, an empty list is shown and the retry button becomes visible.
                // A non-null list, even an empty one, hides the button.
                filterAdapter.items = it.filters.orEmpty()
                setRetryBtnVisibility(it.filters == null)
            }
        }

        binding?.retryBtn?.setOnClickListener {
            onRetry()
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Only the save item is handled here. Returning false for any other item leaves it to
        // other handlers.
        if (item.itemId != R.id.save) return false
        val value = viewModel.state.value
        // Writing a copied state notifies observers, so the same filters are submitted to the
        // adapter again.
        viewModel.state.value = value?.copy(hasChanges = false)
        return true
    }

}
