/*
 * Hosts a two-page pager of appointment lists with tabs, an empty-state block for signed-out
 * accounts, and a toolbar menu with a cancel-all item. onCreate fills the pager adapter's titles,
 * onCreateView binds the views by hand and returns null if any required view is missing, and
 * onViewCreated wires the pager, tabs and register button. For authorized accounts, onViewCreated
 * also marks journal badges read. Activity results 2123 and 1220 are passed to the adapter's first
 * page, and results 112, 113 and 114 update an entry from push data, which can reload every child
 * page through onFragmentResult. binding and emptyStateBinding hold views only between
 * onCreateView and onDestroyView.
 */
package ru.garnetix.feature_appointments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import kotlin.Pair

import kotlinx.coroutines.launch

import ru.garnetix.activity.main.MainActivity
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.utils.BadgeCounter

import unnamed.Analytics
import unnamed.BaseViewModel
import unnamed.EmptyStateBinding
import unnamed.EntriesBinding
import unnamed.EntriesPagerAdapter
import unnamed.ErrorReporter
import unnamed.Navigator
import unnamed.ViewFinder

class EntriesFragment : BaseAppFragment(), View.OnClickListener {

    /**
     * Set only in onCreateView, once every required view is found, and cleared in onDestroyView,
     * so every read goes through safe calls.
     */
    var binding: EntriesBinding? = null

    var menuVisible: Boolean = true

    var emptyStateBinding: EmptyStateBinding? = null

    override val viewModel: BaseViewModel by lazy { injectViewModel<BaseViewModel>() }

    /**
     * Built lazily from childFragmentManager on first use, so onCreate creates it before any view
     * exists; onDestroyView does not clear it.
     */
    val adapter: EntriesPagerAdapter by lazy {
        EntriesPagerAdapter(childFragmentManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first title belongs to page 0, the page that onPageSelected and onActivityResult
        // treat as special.
        adapter.titles = ArrayList<String>().apply {
            add(App.getString(R.string.title_appointments))
            add(App.getString(R.string.title_past_appointments))
        }
        adapter.notifyDataSetChanged()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        (activity as BaseActivity?)?.toolbar?.apply {
            inflateMenu(R.menu.menu_entries_future)
        }
        // The item is visible only while menuVisible is true, which onPageSelected sets for
        // page 0. Because menuVisible starts true, the item is shown until another
        // page is selected.
        menu.findItem(R.id.action_cancel_all).isVisible = menuVisible

        (activity as BaseActivity?)?.toolbar?.setOnMenuItemClickListener { item ->
            item.itemId == R.id.action_cancel_all
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Analytics.trackScreen(this, "Записи")
        Analytics.logEvent("my_notes.open")
        val view = inflater.inflate(R.layout.fragment_entries, container, false)
        // Binds the layout's views by hand; reports the first view that is missing.
        var missingId = R.id.auth_block
        val authBlock = ViewFinder.find(view, R.id.auth_block)
        if (authBlock != null) {
            val registerButton = ViewFinder.find(authBlock, R.id.try_register_entry) as TextView?
            if (registerButton == null) {
                // A missing register button is reported here and returns at once, because the
                // shared failure below would name the wrong ID.
                ErrorReporter.fail(
                    "Missing required view with ID: " +
                        authBlock.resources.getResourceName(R.id.try_register_entry)
                )
                return null
            }
            // The auth block becomes the empty-state container; onViewCreated, onFragmentResult
            // and showEmptyState later toggle its visibility.
            val emptyState = EmptyStateBinding(authBlock as LinearLayout, registerButton, 2)
            missingId = R.id.content
            val content = ViewFinder.find(view, R.id.content) as LinearLayout?
            if (content != null) {
                missingId = R.id.tabs
                val tabs = ViewFinder.find(view, R.id.tabs) as TabLayout?
                if (tabs != null) {
                    missingId = R.id.pager
                    val pager = ViewFinder.find(view, R.id.pager) as ViewPager?
                    if (pager != null) {
                        val root = view as RelativeLayout
                        binding = EntriesBinding(root, emptyState, content, tabs, pager, 5)
                        // The same object is also stored inside binding, so either reference
                        // toggles one container.
                        emptyStateBinding = emptyState
                        return root
                    }
                }
            }
        }
        // Reached when the auth block, content, tabs or pager lookup returns null.
        ErrorReporter.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onResume() {
        super.onResume()
        (activity as BaseActivity?)?.run {
            setToolbarTitle(App.getString(R.string.title_appointments))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clicks go to onClick, which reacts only to R.id.try_register_entry.
        emptyStateBinding?.registerButton?.setOnClickListener(this)

        (activity as BaseActivity?)?.toolbarPrimaryColor?.let { color ->
            (binding?.tabs as TabLayout?)?.setBackgroundColor(
                color
            )
        }
        (binding?.pager as ViewPager?)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPx: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                menuVisible = position == 0
                // Makes the host rebuild the menu, so onCreateOptionsMenu reapplies the new
                // menuVisible value.
                activity?.invalidateOptionsMenu()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        (binding?.pager as ViewPager?)?.adapter = adapter
        (binding?.tabs as TabLayout?)?.setupWithViewPager(binding?.pager as ViewPager?)

        // Badges are marked read only for authorized accounts.
        if (DataRepository.preferences().account.isAuthorized()) {
            readBadges()
        }
        // The empty state shows only when signed out; this leaves the content block's visibility
        // unchanged.
        emptyStateBinding?.container?.visibility =
            if (!DataRepository.preferences().account.isAuthorized()) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        // Dropping the view references means later safe calls do nothing once the view is gone.
        binding = null
        emptyStateBinding = null
        super.onDestroyView()
    }

    override fun onFragmentResult(result: Bundle, requestKey: String) {
        // Only the reload key acts: it hides the empty state and sends the reload to every child
        // fragment in the adapter, each cast to BaseAppFragment and given an empty bundle.
        if (requestKey == "NAVIG_RELOAD_FRAGMENT") {
            emptyStateBinding?.container?.visibility = View.GONE
            adapter.run {
                fragments.forEach { (it as BaseAppFragment).onFragmentResult(Bundle.EMPTY, "NAVIG_RELOAD_FRAGMENT")
                }
            }
        }
    }

    /**
     * Swaps the tab content for the empty-state block.
     */
    fun showEmptyState() {
        (binding?.emptyState as EmptyStateBinding?)?.run {
            container.visibility = View.VISIBLE
        }
        (binding?.content as LinearLayout?)?.run {
            visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.try_register_entry -> {
                Analytics.logEventWithParams("auth.open", Pair("source", "my_notes"))
                // The host activity is cast to Navigator and then to MainActivity to reach its
                // authLauncher; a null activity skips the launch.
                val navigator = (activity as BaseActivity?) as Navigator?
                if (navigator != null) {
                    (navigator as MainActivity).authLauncher.launch(Unit)
                }
            }
        }
    }

    /**
     * The first callback marks "journal" badges read in the repository; the second resets the
     * local entries counter to 0 and notifies listeners inside the lifecycle scope; the third,
     * empty, ignores failures.
     */
    private fun readBadges() {
        viewModel.execute(
            { viewModel.repository.markBadgesRead("journal") },
            {
                lifecycleScope.launch {
                    BadgeCounter.counters.entries = 0
                    BadgeCounter.notifyChanged()
                }
            },
            { }
        )
    }

    /**
     * A null type is sent to the repository as an empty string and skips the reload; any other
     * type reloads all child pages after the update.
     */
    private fun executePushEntry(entryId: Long, type: String?) {
        viewModel.execute(
            { viewModel.repository.updateEntryFromPush(entryId, type ?: "") },
            { if (type != null) onFragmentResult(Bundle.EMPTY, "NAVIG_RELOAD_FRAGMENT") },
            { }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Null data ends handling here, so none of the request codes is forwarded.
        if (data == null) {
            return
        }
        if (requestCode == 2123) {
            // Result 2123 reaches page 0 with RESULT_OK, whatever resultCode was received.
            adapter.fragmentAt(0).onActivityResult(
                2123,
                Activity.RESULT_OK,
                data
            )
        }

        if (requestCode == 1220) {
            adapter.fragmentAt(0).onActivityResult(requestCode, resultCode, data)
        }
        if (requestCode == 112
            || requestCode == 113
            || requestCode == 114
        ) {
            // A missing "entry_id" extra gives 0.
            val id = data.getLongExtra("entry_id", 0)
            val type = data.getStringExtra("type")
            executePushEntry(id, type)
        }
    }
}
