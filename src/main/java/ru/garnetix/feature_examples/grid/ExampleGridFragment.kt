/*
 * Shows a list of examples in a RecyclerView fed by ExampleGridViewModel's LiveData state, and
 * turns adapter actions, menu clicks, retries and incoming fragment results into view-model
 * events. onCreate sends the init event built from the arguments, onCreateView builds the binding
 * by hand, and onViewCreated wires up the adapter and the state observer. The binding exists only
 * between onCreateView and onDestroyView, so views are reached through safe calls. Two delayed
 * scroll callbacks share the position field, which is filled from a fragment result. sendResult
 * packs paging, scroll position, the favorite flag and the gzipped example list into an Intent for
 * the host activity.
 */
package ru.garnetix.feature_examples.grid

import android.app.Activity
import android.content.Intent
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
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.zip.GZIPOutputStream
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.entity.Currency
import ru.garnetix.feature_examples.R
import ru.garnetix.feature_examples.models.ExampleUi
import unnamed.ActionSettings
import unnamed.AddressListener
import unnamed.Analytics
import unnamed.BundleUtils
import unnamed.ExampleGridAdapter
import unnamed.ExampleGridBinding
import unnamed.ExampleGridInit
import unnamed.ExampleGridLoad
import unnamed.ExampleJsonMapper
import unnamed.MenuItemClick
import unnamed.RetryEvent

class ExampleGridFragment : BaseAppFragment(), Toolbar.OnMenuItemClickListener, AddressListener {
    /**
     * Scoped to this fragment and created on first access.
     */
    override val viewModel: ExampleGridViewModel by lazy {
        ViewModelProvider(this)[ExampleGridViewModel::class.java]
    }
    /**
     * Non-null only from onCreateView until onDestroyView, so calls made outside that window do
     * nothing.
     */
    private var binding: ExampleGridBinding? = null
    /**
     * Each Settings action from a row becomes an ActionSettings event carrying the same exampleID
     * and idx.
     */
    private val adapter = ExampleGridAdapter { action ->
        when (action) {
            is ExampleGridAdapter.Action.Settings -> {
                viewModel.onEvent(
                    ActionSettings(
                        exampleID = action.exampleID,
                        idx = action.idx,
                    ),
                )
            }
        }
    }
    /**
     * Stays null when the menu is never inflated (unauthorized session), so icon updates are then
     * skipped.
     */
    private var favoriteItem: MenuItem? = null
    /**
     * Null until a fragment result arrives: the scroll in onViewCreated is skipped, and onResume
     * falls back to 0.
     */
    private var position: Int? = null

    override fun sendResult(): Boolean {
        val intent = Intent()
        intent.putExtra("paging", viewModel.state.value?.ctrl?.toBundle())
        intent.putExtra("position", (binding?.list?.layoutManager as LinearLayoutManager).P0())
        intent.putExtra("favorite", viewModel.state.value?.favorite)
        // The examples list is passed back as gzipped JSON
        val json = ExampleJsonMapper().toJson(viewModel.state.value?.examples)
        // The JSON character count only sets the initial capacity, and the buffer grows if it
        // needs more.
        val stream = ByteArrayOutputStream(json.length)
        val gzipStream: OutputStream = GZIPOutputStream(stream)
        gzipStream.write(json.toByteArray(Charsets.UTF_8))
        // Closing writes the remaining compressed data and the gzip trailer, so the bytes are read
        // only after this.
        gzipStream.close()
        val compressedBytes = stream.toByteArray()
        stream.close()
        intent.putExtra("examples", compressedBytes)
        (activity as BaseActivity?)?.onActivityResult(212223, Activity.RESULT_OK, intent)
        return super.sendResult()
    }

    override fun onFragmentResult(bundle: Bundle, key: String) {
        // Results under any other key are ignored.
        if (key == "FRAGMENT_RESULT_EXAMPLES") {
            viewModel.onEvent(
                ExampleGridLoad(
                    BundleUtils.getParcelableList(bundle, ExampleUi::class.java, "BUNDLE_KEY_EXAMPLES_LIST"),
                    bundle.getBundle("BUNDLE_KEY_EXAMPLES_PAGING_STATE"),
                    bundle.getBoolean("BUNDLE_KEY_EXAMPLES_IS_LOADED"),
                ),
            )
            // Defaults to 0 when the bundle has no position, so a later scroll goes to the top.
            position = bundle.getInt("BUNDLE_KEY_EXAMPLES_POSITION", 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent before any view exists. A missing argument bundle gives bsID 0 and a null currency.
        viewModel.onEvent(
            ExampleGridInit(
                bsID = arguments?.getInt("bsID") ?: 0,
                currency = arguments?.let { BundleUtils.getParcelable(it, Currency::class.java, "currency") },
            ),
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        // An unauthorized session gets no menu and no toolbar click listener.
        if (!DataRepository.get().session.isAuthorized()) {
            return
        }
        (activity as BaseActivity?)?.toolbar
            ?.let { it.setOnMenuItemClickListener(this) }
        menuInflater.inflate(R.menu.example, menu)
        favoriteItem = menu.findItem(R.id.favorite)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131558529, container, false)
        // Holds the ID being checked, so the exception names the first required view that is
        // absent. For example, if the first TextView is found but the second is not, the message
        // names 2131362603.
        var missingId = 2131362202
        if (ViewBindings.findChildViewById<TextView>(view, 2131362202) != null) {
            missingId = 2131362603
            if (ViewBindings.findChildViewById<TextView>(view, 2131362603) != null) {
                missingId = 2131362610
                val layout = ViewBindings.findChildViewById<LinearLayout>(view, 2131362610)
                if (layout != null) {
                    missingId = 2131362888
                    val list = ViewBindings.findChildViewById<RecyclerView>(view, 2131362888)
                    if (list != null) {
                        val root = view as RelativeLayout
                        // The two TextViews are only checked for presence and are not kept in the
                        // binding.
                        binding = ExampleGridBinding(root, layout, list, 0)
                        return root
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        // Dropped before super so the fragment holds no views after they are destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        Analytics.trackScreen(this, "Коллекция работ: сетка")
        // Read when the fragment resumes, not when the delayed block runs.
        val scrollFavorite = viewModel.state.value?.favorite ?: false
        // After 200 ms the fragment may be hidden, so visibility is checked again. A smooth scroll
        // happens only for favorites with at least one item.
        binding?.container?.postDelayed({
            if (isVisible) {
                if (scrollFavorite && adapter.itemCount != 0) {
                    binding?.list?.smoothScrollToPosition(position ?: 0)
                }
            }
        }, 200L)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.list?.adapter = adapter
        // Tied to the view lifecycle. Each state update refreshes the progress bar, the favorite
        // icon and the list, and a null list shows as empty.
        viewModel.state.observe(viewLifecycleOwner) {
            binding?.progress?.isVisible = it.showProgress
            favoriteItem?.icon = ContextCompat.getDrawable(requireContext(), if (it.favorite) R.drawable.ic_favorites_active else R.drawable.ic_favorites_empty)
            adapter.submitList(it.examples ?: listOf())
        }
        // After 300 ms, jumps without animation to a position restored from a fragment result.
        binding?.container?.postDelayed({
            if (isVisible) {
                position?.let { binding?.list?.scrollToPosition(it) }
            }
        }, 300)
    }

    /**
     * Every item sends the same MenuItemClick event, and false is returned so the click is
     * reported as not handled.
     */
    override fun onMenuItemClick(item: MenuItem) = false.also { viewModel.onEvent(MenuItemClick) }

    override fun onRetry() {
        viewModel.onEvent(RetryEvent)
    }
}
