/*
 * Hosts a bottom navigation bar above a child fragment container and keeps the selected tab in
 * step with a destination stored under "current_destination" in the presenter's state store. On
 * creation it reads the navigation mode and bottom-sheet id from saved state or arguments, picks a
 * start destination when none is stored, resolves it with DestinationResolver and selects the
 * matching tab. Once the view exists, the menu is inflated and trimmed for the mode, and badge
 * counts from AppState.badges are drawn on the entries and more items. The mode must be read
 * before the menu is configured, because both the menu resource and the visible items depend on
 * it.
 */
package ru.garnetix.module

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import ru.garnetix.common.AppResources
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.core.NavigationDestination
import ru.garnetix.common.entity.Badges
import ru.garnetix.common.utils.AppState
import unnamed.BadgesUpdateListener
import unnamed.BottomInsetsListener
import unnamed.ChildFragmentListener
import unnamed.DestinationResolver
import unnamed.ErrorReporter
import unnamed.FragmentTransactionRecord
import unnamed.InsetsCompat
import unnamed.NavigationBinding
import unnamed.NavigationItemListener
import unnamed.NavigationPresenter
import unnamed.ViewFinder
import unnamed.WindowInsetsListener

@Suppress("unused")
class NavigationFragment : BaseAppFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through a null check and
     * does nothing while no view exists.
     */
    private var binding: NavigationBinding? = null

    private var bottomSheetId: Int = 0

    /**
     * Chosen by readArguments from the "type" key; an absent or unknown name falls back to
     * CANONICAL.
     */
    private var navigationMode = ProductNavigationMode.CANONICAL

    private val viewModel by lazy { NavigationPresenter() }

    /**
     * Added to AppState.listeners in onCreate and removed in onDestroy, so it stays registered
     * while the view is destroyed and recreated.
     */
    private val updateListener = BadgesUpdateListener(this, 1)

    /**
     * Set by configureMenu from the current menu; updateBadges draws a badge for it only while the
     * item is visible.
     */
    private var moreItem: MenuItem? = null

    private var entriesItem: MenuItem? = null

    fun navigationViewModel(): NavigationPresenter = viewModel

    override fun providePresenter(): BasePresenter = navigationViewModel()

    /**
     * Reapplies mode and bottom-sheet id from the restored bundle, whose values take precedence
     * over arguments.
     */
    override fun restoreState(savedState: Bundle) {
        super.restoreState(savedState)
        readArguments(savedState)
    }

    /**
     * Replaces whatever occupies the FragmentContainerView checked in onCreateView, tagging the
     * new fragment with its class name.
     */
    override fun showFragment(fragment: Fragment) {
        val manager = childFragmentManager
        val transaction = FragmentTransactionRecord(manager)
        transaction.replace(2131362329, fragment, fragment.javaClass.name)
        transaction.commitInternal(true, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(2131558543, container, false)
        // Id of the view that is looked up last, reported when it is missing
        var missingId = 2131361935
        // The bottom bar is checked first and the container second, and missingId follows the
        // lookup; for example, if the bar exists but the container does not, the error names the
        // container's id.
        val bottomNav = ViewFinder.findChildViewById(view, 2131361935) as BottomNavigationView?
        if (bottomNav != null) {
            missingId = 2131362329
            if (ViewFinder.findChildViewById(view, 2131362329) as FragmentContainerView? != null) {
                val root = view as RelativeLayout
                binding = NavigationBinding(root, bottomNav, 5)
                return root
            }
        }
        // Reached only when one of the two views is absent; no view is returned then.
        ErrorReporter.raise("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1123 reapplies menu visibility and badges; other codes get only the base
        // handling.
        when (requestCode) {
            1123 ->
                configureMenu()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The mode must be known before a start destination is chosen, because NETWORK_BRAND
        // defaults to Catalog.
        readArguments(savedInstanceState)
        // An unknown name makes valueOf throw; runCatching turns that into null, so the choice
        // falls through to the defaults.
        val requestedDestination = arguments
            ?.getString("navigation_item")
            ?.let { name -> runCatching { NavigationDestination.valueOf(name) }.getOrNull() }
        // A missing arguments bundle gives false, not null.
        val createMode = arguments?.getBoolean("create_mode", false) == true
        navigationViewModel().let { model ->
            val store = model.state.store
            // An existing destination is kept; only when the key is absent is a start value
            // picked, in this order: create mode gives More, then a requested name matching a
            // constant, then Catalog in NETWORK_BRAND mode, else Dashboard.
            if (!store.handle.values.containsKey("current_destination")) {
                store.set(
                    when {
                        createMode -> NavigationDestination.More
                        requestedDestination != null -> requestedDestination
                        navigationMode == ProductNavigationMode.NETWORK_BRAND -> NavigationDestination.Catalog
                        else -> NavigationDestination.Dashboard
                    }.name,
                    "current_destination",
                )
            }
            // Removed from the arguments so the request is read only once per arguments bundle.
            arguments?.remove("navigation_item")
            // The stored or just chosen destination is resolved against the mode and written back,
            // so the store holds the resolved value.
            val destination = DestinationResolver.resolve(
                navigationViewModel().currentDestination(),
                navigationMode,
            )
            // The tab is selected only when the presenter's attached view is a NavigationFragment;
            // before a view exists, binding is null and nothing changes.
            model.state.store.set(destination.name, "current_destination")
            (model.attachedView as NavigationFragment?)?.selectTab(destination)
        }
        childFragmentManager.o.add(ChildFragmentListener(0, this))
        AppState.listeners.add(updateListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved as true only when a view exists and the bar is VISIBLE; with no view it saves
        // false.
        outState.putBoolean("BUNDLE_KEY_VISIBILITY", binding?.let { it.bottomNav.visibility == View.VISIBLE } == true)
        outState.putString("type", navigationMode.name)
        outState.putInt("bsID", bottomSheetId)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // NETWORK_BRAND gets the catalog menu, every other mode the main one.
        binding?.bottomNav?.let { nav ->
            nav.inflateMenu(
                if (navigationMode == ProductNavigationMode.NETWORK_BRAND) {
                    R.menu.nav_catalog
                } else {
                    R.menu.nav_main
                },
            )
        }
        // Must follow inflateMenu, since it looks up items of the inflated menu and keeps the
        // entries and more items for badges.
        configureMenu()
        binding?.bottomNav?.setOnItemSelectedListener(NavigationItemListener(this))
        binding?.bottomNav?.setOnItemReselectedListener(NavigationItemListener(this))
        // With no saved state the bar starts visible; after recreation it takes the visibility
        // saved in onSaveInstanceState.
        binding?.bottomNav?.visibility =
            if (savedInstanceState?.getBoolean("BUNDLE_KEY_VISIBILITY") ?: true) View.VISIBLE else View.GONE
        binding?.bottomNav?.let { nav ->
            InsetsCompat.setOnApplyWindowInsetsListener(nav, WindowInsetsListener(20))
        }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        val badges = AppState.badges
        // Current AppState badge counts are redrawn through the presenter's attached view when the
        // check passes.
        if (P()) {
            val presenter = navigationViewModel()
            (presenter.attachedView as NavigationFragment?)?.updateBadges(badges)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppState.listeners.remove(updateListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references while the fragment may live on; methods that use binding do
        // nothing until the next onCreateView.
        binding = null
    }

    fun selectTab(
        destination: NavigationDestination,
    ) {
        // The result of resolving against the mode, not the argument, picks the menu item; the
        // when is an expression over every constant, so a new NavigationDestination constant needs
        // a branch here.
        binding?.bottomNav?.selectedItemId = when (DestinationResolver.resolve(destination, navigationMode)) {
            NavigationDestination.Dashboard -> R.id.dashboard
            NavigationDestination.Catalog -> R.id.catalog
            NavigationDestination.Deals -> R.id.deal
            NavigationDestination.Entries -> R.id.entry
            NavigationDestination.More -> R.id.more
        }
    }

    fun readArguments(savedState: Bundle?) {
        // Saved state wins over arguments; for example, a saved "type" of SINGLE_BRAND overrides
        // any argument, while an unmatched name gives CANONICAL.
        val modeName = savedState?.getString("type") ?: arguments?.getString("type")
        navigationMode = ProductNavigationMode.entries.firstOrNull { it.name == modeName }
            ?: ProductNavigationMode.CANONICAL
        // containsKey is checked because getInt returns 0 for a missing key, which would hide the
        // argument's value.
        bottomSheetId = if (savedState?.containsKey("bsID") == true) {
            savedState.getInt("bsID")
        } else {
            arguments?.getInt("bsID") ?: 0
        }
    }

    /**
     * Stores the resolved destination, then selects its tab; selectTab resolves the already
     * resolved value once more.
     */
    fun navigateTo(
        destination: NavigationDestination,
    ) {
        val model = navigationViewModel()
        val resolved = DestinationResolver.resolve(destination, navigationMode)
        model.state.store.set(resolved.name, "current_destination")
        (model.attachedView as NavigationFragment?)?.selectTab(resolved)
    }

    fun configureMenu() {
        val menu = binding?.bottomNav?.menu
        menu?.findItem(R.id.dashboard)
        menu?.findItem(R.id.catalog)
        menu?.findItem(R.id.deal)
        entriesItem = menu?.findItem(R.id.entry)
        moreItem = menu?.findItem(R.id.more)
        // NETWORK_BRAND hides Dashboard, SINGLE_BRAND hides Catalog and Deals, and other modes
        // show them; the category item is hidden on every call.
        menu?.findItem(R.id.dashboard)?.isVisible =
            navigationMode != ProductNavigationMode.NETWORK_BRAND
        menu?.findItem(R.id.catalog)?.isVisible =
            navigationMode != ProductNavigationMode.SINGLE_BRAND
        menu?.findItem(R.id.category)?.isVisible = false
        menu?.findItem(R.id.deal)?.isVisible =
            navigationMode != ProductNavigationMode.SINGLE_BRAND
        // Badges are redrawn here because they depend on the visibility just set.
        updateBadges(AppState.badges)
    }

    fun updateBadges(badges: Badges) {
        // A badge shows only for a visible entries item with a positive count; a count of 0 or a
        // hidden item hides it.
        if (entriesItem?.isVisible == true && badges.entries > 0) {
            binding?.bottomNav?.getOrCreateBadge(entriesItem?.itemId ?: 0)?.setBadgeVisible(true)
            binding?.bottomNav?.let { nav ->
                val badge = nav.getOrCreateBadge(entriesItem?.itemId ?: 0)
                // The accent colour goes into both the overriding and current badge state, then
                // onto the shape's fill, and the badge is invalidated so it repaints.
                val color = AppResources.getColor(R.color.md_accent_500)
                val badgeState = badge.state
                val overridingState = badgeState.overridingState
                val currentState = badgeState.currentState
                overridingState.backgroundColor = color
                currentState.backgroundColor = color
                val fillColor = ColorStateList.valueOf(currentState.backgroundColor)
                val shape = badge.shapeDrawable
                if (shape.drawableState.fillColor !== fillColor) {
                    shape.setFillColor(fillColor)
                    badge.invalidateSelf()
                }
            }
            binding?.bottomNav?.getOrCreateBadge(entriesItem?.itemId ?: 0)?.setNumber(badges.entries)
            binding?.bottomNav?.getOrCreateBadge(entriesItem?.itemId ?: 0)
                ?.setBadgeTextColor(AppResources.getColor(2131100892))
        } else {
            binding?.bottomNav?.getOrCreateBadge(entriesItem?.itemId ?: 0)?.setBadgeVisible(false)
        }

        // Same steps as the entries badge, keyed on the more item and badges.more.
        if (moreItem?.isVisible == true && badges.more > 0) {
            binding?.bottomNav?.getOrCreateBadge(moreItem?.itemId ?: 0)?.setBadgeVisible(true)
            binding?.bottomNav?.let { nav ->
                val badge = nav.getOrCreateBadge(moreItem?.itemId ?: 0)
                val color = AppResources.getColor(R.color.md_accent_500)
                val badgeState = badge.state
                val overridingState = badgeState.overridingState
                val currentState = badgeState.currentState
                overridingState.backgroundColor = color
                currentState.backgroundColor = color
                val fillColor = ColorStateList.valueOf(currentState.backgroundColor)
                val shape = badge.shapeDrawable
                if (shape.drawableState.fillColor !== fillColor) {
                    shape.setFillColor(fillColor)
                    badge.invalidateSelf()
                }
            }
            binding?.bottomNav?.getOrCreateBadge(moreItem?.itemId ?: 0)?.setNumber(badges.more)
            binding?.bottomNav?.getOrCreateBadge(moreItem?.itemId ?: 0)
                ?.setBadgeTextColor(AppResources.getColor(2131100892))
        } else {
            binding?.bottomNav?.getOrCreateBadge(moreItem?.itemId ?: 0)?.setBadgeVisible(false)
        }
    }

    /**
     * Besides visibility, the insets listener is replaced with one built from the new visibility,
     * and insets are requested again so it runs at once.
     */
    fun setBottomNavVisible(visible: Boolean) {
        binding?.bottomNav?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
        binding?.bottomNav?.let {
            InsetsCompat.setOnApplyWindowInsetsListener(it, BottomInsetsListener(2, visible))
            it.requestApplyInsets()
        }
    }

    companion object {

        /**
         * Maps a menu item id back to its destination; ids outside the five tabs give null.
         */
        @JvmStatic
        fun destinationForItem(itemId: Int): NavigationDestination? = when (itemId) {
            R.id.dashboard -> NavigationDestination.Dashboard
            R.id.catalog -> NavigationDestination.Catalog
            R.id.deal -> NavigationDestination.Deals
            R.id.entry -> NavigationDestination.Entries
            R.id.more -> NavigationDestination.More
            else -> null
        }
    }
}
