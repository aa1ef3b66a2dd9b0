/*
 * Hosts the app's bottom-navigation tabs and swaps a child fragment into fragment_container for
 * the chosen tab. The type string decides which menu is inflated, which items are visible, the
 * default page and what the main tab shows. It must be set before onCreate, which reads it
 * together with onCreateView. Taps and reselects are handed to the view model. The NavigationView
 * overrides, such as selectFragment and reSelectFragment, do the actual fragment replacement or
 * reload. Badge counts arrive from BadgesHolder through a callback registered in onCreate and
 * removed in onDestroy, and are drawn on the entries and more items.
 */
package ru.garnetix.module.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView

import ru.garnetix.R
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Badges
import ru.garnetix.common.utils.AppConstants
import ru.garnetix.common.utils.BadgesHolder
import ru.garnetix.firebase.PushManager
import ru.garnetix.migration.module.navigation.NavigationView
import ru.garnetix.migration.module.navigation.more.container.MoreContainer
import ru.garnetix.module.company.CompanyContainer
import ru.garnetix.module.navigation.catalog.CatalogWrapper
import ru.garnetix.module.navigation.dashboard.DashboardContainer
import ru.garnetix.module.navigation.deal.DealsWrapper
import ru.garnetix.module.navigation.entry.EntriesContainer

class NavigationFragment : BaseAppFragment(), NavigationView,
    NavigationBarView.OnItemSelectedListener, NavigationBarView.OnItemReselectedListener {

    /**
     * Lazy, so the view model is first created in onCreate, before super.onCreate runs.
     */
    override val viewModel by lazy { ViewModelProvider(this).get(NavigationViewModel::class.java) }

    /**
     * These cached menu items stay null until setupNavigation runs. setupBadge checks the
     * visibility of navAppointments and navMore.
     */
    private var navMain: MenuItem? = null
    private var navCatalog: MenuItem? = null
    private var navDeals: MenuItem? = null
    private var navAppointments: MenuItem? = null
    private var navMore: MenuItem? = null
    /**
     * Looked up through the context in onCreateView rather than from this fragment's own inflated
     * layout.
     */
    private var bottomNav: BottomNavigationView? = null

    /**
     * Passed to the view model in onCreate, and used as the arguments of every child fragment this
     * class shows.
     */
    var startArgs: Bundle? = null

    /**
     * With any value other than the three compared strings, the main menu is inflated, main and
     * catalog are hidden, and discounts stays visible.
     */
    var type: String = "USUAL_APP"

    private val badgesCallback = object : BadgesHolder.BadgesCallback {
        override fun onCountChanged(badges: Badges) {
            setupBadge(badges)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isAdded()) {
            // Re-applies the latest counts on every resume, covering changes made while the
            // fragment was not resumed.
            viewModel.onUpdateBadge(BadgesHolder.badgesData)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel.readStartArgs(startArgs)
        // BRAND_MULTI starts on the catalog because setupNavigation hides nav_main for that type.
        viewModel.currentPage = if (type == "BRAND_MULTI") R.id.nav_catalog else R.id.nav_main
        BadgesHolder.subscribeProject(badgesCallback)
        super.onCreate(savedInstanceState)
        // Read after super.onCreate, once the start args and default page are already set.
        arguments?.let {
            viewModel.readArgs(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Restored in onRestoreState, which falls back to USUAL_APP when the key is absent.
        outState.putString("type", type)
    }

    override fun onRestoreState(savedState: Bundle) {
        super.onRestoreState(savedState)
        type = savedState.getString("type") ?: "USUAL_APP"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_container, container, false)
        bottomNav = context?.findViewById(R.id.bottomNavigation)
        // The menu resource is picked once from type, so type must already hold its final value
        // here.
        bottomNav?.inflateMenu(if (type == "BRAND_MULTI") R.menu.menu_navigation_multi else R.menu.menu_navigation_main)
        bottomNav?.setOnItemSelectedListener(this)
        bottomNav?.setOnItemReselectedListener(this)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupNavigation()
    }

    private fun setupNavigation() {
        navMain = bottomNav?.menu?.findItem(R.id.nav_main)
        navCatalog = bottomNav?.menu?.findItem(R.id.nav_catalog)
        navDeals = bottomNav?.menu?.findItem(R.id.nav_discounts)
        navAppointments = bottomNav?.menu?.findItem(R.id.nav_entries)
        navMore = bottomNav?.menu?.findItem(R.id.nav_more)
        // USUAL_APP shows main, catalog and discounts. BRAND_SINGLE shows main and hides
        // discounts. BRAND_MULTI shows catalog and discounts.
        bottomNav?.menu?.findItem(R.id.nav_main)?.isVisible = (type == "BRAND_SINGLE" || type == "USUAL_APP")
        bottomNav?.menu?.findItem(R.id.nav_catalog)?.isVisible = (type == "BRAND_MULTI" || type == "USUAL_APP")
        bottomNav?.menu?.findItem(R.id.nav_certificates)?.isVisible = false
        bottomNav?.menu?.findItem(R.id.nav_discounts)?.isVisible = (type != "BRAND_SINGLE")
        // Called last because setupBadge reads the visibility of the items cached and set just
        // above.
        setupBadge(BadgesHolder.badgesData)
    }

    /**
     * The first group switches tab for any type. NAVIG_RC_OPEN_DASHBOARD and NAVIG_RC_OPEN_CATALOG
     * map per type, and BRAND_SINGLE sends both to the main tab because its catalog is hidden. An
     * unknown type ignores them. The third group only records the page without switching.
     * LOGOUT_CODE re-applies menu visibility.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            AppConstants.NAVIG_RC_OPEN_ENTRIES -> selectNavItemById(R.id.nav_entries)
            AppConstants.NAVIG_RC_OPEN_DISCOUNT -> selectNavItemById(R.id.nav_discounts)
            AppConstants.NAVIG_RC_OPEN_MORE -> selectNavItemById(R.id.nav_more)
        }
        when (type) {
            "USUAL_APP" -> when (requestCode) {
                AppConstants.NAVIG_RC_OPEN_DASHBOARD -> selectNavItemById(R.id.nav_main)
                AppConstants.NAVIG_RC_OPEN_CATALOG -> selectNavItemById(R.id.nav_catalog)
            }
            "BRAND_SINGLE" -> when (requestCode) {
                AppConstants.NAVIG_RC_OPEN_DASHBOARD -> selectNavItemById(R.id.nav_main)
                AppConstants.NAVIG_RC_OPEN_CATALOG -> selectNavItemById(R.id.nav_main)
            }
            "BRAND_MULTI" -> when (requestCode) {
                AppConstants.NAVIG_RC_OPEN_DASHBOARD -> selectNavItemById(R.id.nav_catalog)
                AppConstants.NAVIG_RC_OPEN_CATALOG -> selectNavItemById(R.id.nav_catalog)
            }
        }
        when (requestCode) {
            PushManager.TO_ENTRIES -> viewModel.currentPage = R.id.nav_entries
            PushManager.TO_DEALS -> viewModel.currentPage = R.id.nav_discounts
            PushManager.TO_CATALOG -> viewModel.currentPage = R.id.nav_catalog
            PushManager.TO_MORE -> viewModel.currentPage = R.id.nav_more
        }
        if (requestCode == BaseActivity.LOGOUT_CODE) {
            setupNavigation()
        }
    }

    fun push(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards the result to the child fragments only, doing none of the tab switching that
        // onActivityResult does.
        sendResultToChilds(requestCode, resultCode, data)
    }

    override fun setupBadge(badges: Badges) {
        // A badge shows only when its item is visible and its count is positive. For example,
        // entries = 3 gives a red badge with a white 3, and entries = 0 hides it. getOrCreateBadge
        // returns the existing badge for the id, so the repeated calls edit one badge.
        if (navAppointments?.isVisible == true && badges.entries > 0) {
            bottomNav?.getOrCreateBadge(navAppointments?.itemId ?: 0)?.isVisible = true
            bottomNav?.getOrCreateBadge(navAppointments?.itemId ?: 0)?.backgroundColor = Garnetix.getClr(R.color.red)
            bottomNav?.getOrCreateBadge(navAppointments?.itemId ?: 0)?.number = badges.entries
            bottomNav?.getOrCreateBadge(navAppointments?.itemId ?: 0)?.badgeTextColor = Garnetix.getClr(R.color.white)
        } else {
            bottomNav?.getOrCreateBadge(navAppointments?.itemId ?: 0)?.isVisible = false
        }
        if (navMore?.isVisible == true && badges.more > 0) {
            bottomNav?.getOrCreateBadge(navMore?.itemId ?: 0)?.isVisible = true
            bottomNav?.getOrCreateBadge(navMore?.itemId ?: 0)?.backgroundColor = Garnetix.getClr(R.color.red)
            bottomNav?.getOrCreateBadge(navMore?.itemId ?: 0)?.number = badges.more
            bottomNav?.getOrCreateBadge(navMore?.itemId ?: 0)?.badgeTextColor = Garnetix.getClr(R.color.white)
        } else {
            bottomNav?.getOrCreateBadge(navMore?.itemId ?: 0)?.isVisible = false
        }
    }

    override fun selectOtherItem(pos: Int) {
        selectNavItemById(pos)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        selectNavItemById(item.itemId)
        // Returning true lets BottomNavigationView mark the tapped item as selected.
        return true
    }

    override fun onNavigationItemReselected(item: MenuItem) {
        reSelectNavItemById(item.itemId)
    }

    override fun selectFragment(pos: Int, alreadySelected: Boolean) {
        // Checks the menu item directly, so the bar matches even when the switch did not start
        // from a tap.
        bottomNav?.menu?.findItem(pos)?.isChecked = true
        val selectedFragment = getFragment(pos) as BaseAppFragment
        replaceFragmentWithoutStack(selectedFragment)
    }

    override fun replaceFragmentWithoutStack(fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        // Every child receives startArgs, or an empty Bundle when there are none. A
        // CompanyContainer instead has its arguments replaced by bsID and title from the host
        // activity's brandCompany, falling back to 0 and "" when it has none.
        fragment.arguments = startArgs ?: Bundle()
        if (fragment is CompanyContainer) {
            val bundle = Bundle()
            bundle.putInt(
                "bsID",
                (context as GarnetixActivity).brandCompany?.id ?: 0
            )
            bundle.putString(
                "title",
                (context as GarnetixActivity).brandCompany?.companyName ?: ""
            )
            fragment.arguments = bundle
        }
        // The tag is the class name. commitAllowingStateLoss lets the replace go ahead even after
        // the state has been saved, in which case the change may be lost on restore.
        transaction.replace(R.id.fragment_container, fragment, fragment.javaClass.name).commitAllowingStateLoss()
    }

    override fun reSelectFragment(pos: Int) {
        val currentFragment = childFragmentManager.findFragmentById(R.id.fragment_container)
        // With no child shown, a reselect acts as a normal select. Otherwise the child is
        // signalled through request code NAVIG_RELOAD_FRAGMENT.
        if (currentFragment == null) selectNavItemById(pos)
        else currentFragment.onActivityResult(AppConstants.NAVIG_RELOAD_FRAGMENT, Activity.RESULT_OK, null)
    }

    override fun showSelectedTab(selectedItemId: Int) {
        // Setting selectedItemId makes BottomNavigationView fire the selected listener as if the
        // item were tapped, so this goes back through onNavigationItemSelected to the view model.
        bottomNav?.selectedItemId = selectedItemId
    }

    private fun getFragment(pos: Int): Fragment {
        return when (pos) {
            // For BRAND_SINGLE the placeholder 0 and "" arguments are overwritten in
            // replaceFragmentWithoutStack with the brand company's id and name.
            R.id.nav_main -> if (type == "BRAND_SINGLE") CompanyContainer.newInstance(0, "") else DashboardContainer.newInstance()
            R.id.nav_catalog -> CatalogWrapper.newInstance()
            // The empty Bundle given here is replaced by startArgs when the fragment is shown.
            R.id.nav_entries -> EntriesContainer.newInstance(Bundle())
            R.id.nav_discounts -> DealsWrapper.newInstance()
            R.id.nav_more -> MoreContainer.newInstance()
            else -> Fragment()
        }
    }

    private fun selectNavItemById(id: Int) {
        // All tab changes go through the view model rather than touching fragments here.
        viewModel.changeFragment(id)
    }

    private fun reSelectNavItemById(id: Int) {
        viewModel.reChangeFragment(id)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the subscribe in onCreate, so BadgesHolder stops calling back into a
        // destroyed fragment.
        BadgesHolder.unsubscribeProject(badgesCallback)
    }

    companion object {
        fun newInstance(): NavigationFragment {
            val fragment = NavigationFragment()
            val args = Bundle()
            // An empty Bundle keeps arguments non-null, so readArgs runs in onCreate. type and
            // startArgs still have to be set by the caller before then.
            fragment.arguments = args
            return fragment
        }
    }
}
