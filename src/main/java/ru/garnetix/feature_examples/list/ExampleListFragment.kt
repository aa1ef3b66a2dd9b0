/*
 * Shows a list of example items in a RecyclerView and turns user actions into messages dispatched
 * to its view model. Arguments read in onCreate seed the view model with a LoadExamples message.
 * onCreateView builds the binding, and onViewCreated attaches the adapter and renders each emitted
 * state through it. When the user goes back, the current list, scroll position, paging state and
 * loaded flag are packed into a result bundle for the parent fragment. The binding exists only
 * between onCreateView and onDestroyView, so every access to it is null-safe.
 */
package ru.garnetix.feature_examples.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.entity.Currency
import ru.garnetix.feature_examples.R
import ru.garnetix.feature_examples.models.ExampleUi
import unnamed.Analytics
import unnamed.BundleUtils
import unnamed.ErrorReporter
import unnamed.ExampleListAdapter
import unnamed.ExampleListBinding
import unnamed.FilterMenuClicked
import unnamed.LoadExamples
import unnamed.RetryListener
import unnamed.RetryRequested
import unnamed.ScrollRestoreRunnable

/**
 * Фрагмент для работ
 */
internal class ExampleListFragment : BaseAppFragment<ExampleListFeature>(), Toolbar.OnMenuItemClickListener, RetryListener {

    /**
     * Set in onCreateView only when every required child view is found, and cleared in
     * onDestroyView. It is therefore null before the view exists, after the view is destroyed, and
     * when the lookup fails.
     */
    private var binding: ExampleListBinding? = null

    /**
     * Assigned only when the filter feature toggle is on and the menu is inflated; otherwise it
     * stays null.
     */
    private var filterMenuItem: MenuItem? = null

    override val viewModel: ExampleListFeature by lazy { ViewModelProvider(this)[ExampleListFeature::class.java] }
    private val adapter: ExampleListAdapter by lazy { ExampleListAdapter(this) }

    override fun onBackPressed(): Boolean {
        // Read before the result is built, so the position is the first item on screen at the
        // moment of leaving.
        val firstVisiblePosition = (binding?.recyclerView?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        (parentFragment as BaseAppFragment<*>?)?.sendResult(
            null, "FRAGMENT_RESULT_EXAMPLES", Bundle().apply {
                putInt("BUNDLE_KEY_EXAMPLES_POSITION", firstVisiblePosition)
                // An empty list is sent when there is no state yet, so the receiver gets a
                // non-null list under this key.
                putParcelableArrayList("BUNDLE_KEY_EXAMPLES_LIST", ArrayList(viewModel.state.value?.examples ?: listOf()))
                putBundle("BUNDLE_KEY_EXAMPLES_PAGING_STATE", viewModel.state.value?.pagingState?.saveState())
                // A missing state is reported as not loaded.
                putBoolean("BUNDLE_KEY_EXAMPLES_IS_LOADED", viewModel.state.value?.isLoaded ?: false)
            }
        )
        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each argument is optional. Without arguments, currency, paging state and examples are
        // null, and the favourite flag is false because the comparison with true turns null into
        // false.
        val currency = arguments?.let { BundleUtils.getParcelable(it, Currency::class.java, "currency") }
        val isFavorite = arguments?.getBoolean("favorite") == true
        val pagingState = arguments?.getBundle("paging")
        val examples = arguments?.let { BundleUtils.getParcelableArrayList(it, ExampleUi::class.java, "examples") }

        // Dispatched once per fragment creation, before any view exists, so the view model can
        // start loading while the layout is still being built.
        viewModel.dispatch(
            LoadExamples(
                isFavorite,
                pagingState,
                examples,
                currency
            )
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // With the filter toggle off, no menu is inflated and this fragment is not registered as
        // the toolbar's item click listener.
        if (!DataRepository.instance.config.featureToggles.isFilterActive()) return
        (activity as BaseActivity?)?.toolbar?.setOnMenuItemClickListener(this)
        inflater.inflate(R.menu.menu_filter, menu)
        filterMenuItem = menu.findItem(R.id.filter_menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, so the container only supplies layout parameters.
        val root = inflater.inflate(R.layout.fragment_example_list, container, false)

        // Every required child view must be present; the first missing one is reported
        var missingId = 2131362202
        // missingId is advanced just before each lookup, so when a check fails it still holds the
        // ID that was not found. The first two text views are only checked and are not kept in the
        // binding.
        if (ViewBindings.findChildViewById<TextView>(root, 2131362202) != null) {
            missingId = 2131362603
            if (ViewBindings.findChildViewById<TextView>(root, 2131362603) != null) {
                missingId = 2131362610
                val layout = ViewBindings.findChildViewById<LinearLayout>(root, 2131362610)
                if (layout != null) {
                    missingId = 2131362888
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, 2131362888)
                    if (recyclerView != null) {
                        // The layout's root must be a RelativeLayout; any other root type throws a
                        // ClassCastException here.
                        val rootLayout = root as RelativeLayout
                        binding = ExampleListBinding(rootLayout, layout, recyclerView, 1)
                        return rootLayout
                    }
                }
            }
        }
        // On failure the error is reported, binding stays null and the fragment gets no view.
        ErrorReporter.report("Missing required view with ID: " + root.resources.getResourceName(missingId))
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view references, because the fragment can outlive its
        // view.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen(this, "Коллекция работ: список")
        // Holds the state's isLoaded flag, or false when no state has been emitted yet, and passes
        // it to the scroll-restoring runnable.
        val isLoading = viewModel.state.value?.isLoaded ?: false
        // The runnable is queued about 200 ms later on the layout's handler. Nothing is posted if
        // the binding is null.
        binding?.layout?.postDelayed(ScrollRestoreRunnable(isLoading, this), 200)
    }

    override fun onRetry() {
        viewModel.dispatch(RetryRequested)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.adapter = adapter
        // Observing with viewLifecycleOwner ends the subscription at onDestroyView, so a recreated
        // view gets a fresh observer. Null states are skipped before rendering.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            state?.let(adapter::render)
        }
        // UiProvideView is sent through the fragment's own event method 300 ms after the view is
        // created, and only if the binding exists.
        binding?.layout?.postDelayed(
            {
                event(ExampleListEvent.UiProvideView)
            }, 300
        )
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        viewModel.dispatch(FilterMenuClicked)
        // Returning false reports the click to the toolbar as not consumed, even though the
        // message has already been dispatched.
        return false
    }
}
