/*
 * Drives the signed-in main activity through its home tab: it checks the bottom tabs and the exact
 * widget order of the feed, then opens a category, the award winners, the city choice, the map and
 * search, returning with back after each. The nested helpers look up the home tab and its widget
 * list again on every call rather than holding the first list, so each step after a back press
 * works on whatever home view is shown then. Each wait hands back the value its block found, which
 * the next step uses.
 */
package ru.garnetix.jobs

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.garnetix.R
import ru.garnetix.jobs.SignedInLaunch.shown
import ru.garnetix.jobs.SignedInLaunch.waitFor
import ru.garnetix.module.auth.city.ChooseCityFragment
import ru.garnetix.module.navigation.catalog.CatalogFragment
import ru.garnetix.module.navigation.catalog.map.MapCatalogFragment
import ru.garnetix.module.navigation.dashboard.DashboardFragment
import ru.garnetix.module.navigation.dashboard.adapter.DashboardAdapter

/** The signed-in start shows the tabs and the home feed built from home/info (the seeded favourite among the favourites); a category, the award winners, the city line, the map and search open their screens. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    /**
     * Runs after the test even when an assertion fails, so no signed-in state carries into the
     * next test.
     */
    @After
    fun signOut() = SignedInLaunch.signOut()

    @Test
    fun theHomeTabShowsTheFeedAndSearchOpensTheCatalog() {
        val activity = SignedInLaunch.startSignedIn()
        assertEquals(5, activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigation).menu.size())
        val home = waitFor("the home tab") { activity.shown(DashboardFragment::class.java) }
        val list = home.requireView().findViewById<RecyclerView>(R.id.widgets)
        val adapter = list.adapter as DashboardAdapter
        // The adapter's items are empty until the feed arrives; waiting here keeps the next
        // assertion from comparing against an empty list.
        waitFor("the widgets") { adapter.getItems().takeIf { it.isNotEmpty() } }
        // Compared by class simple name and in order, so a reordered feed or a renamed widget
        // class fails here.
        assertEquals(listOf("BannerWidget", "CategoriesWidget", "FavoritesWidget", "DealsWidget", "VipWidget", "PopularWidget", "NewCompaniesWidget",
            "ExamplesWidget", "CertificatesWidget", "AwardsWidget"),
            adapter.getItems().map { it.javaClass.simpleName })
        // Position 3 is DealsWidget in the list above; idling lets the list bind that row before
        // its texts are read.
        list.scrollToPosition(3)
        SignedInLaunch.idle(500)
        assertTrue(SignedInLaunch.texts(list).contains("Haircut -20% on weekdays"))
        assertTrue(SignedInLaunch.texts(list).contains("-20%"))

        fun home() = waitFor("the home tab again") { activity.shown(DashboardFragment::class.java) }.requireView().findViewById<RecyclerView>(R.id.widgets)
        fun catalogOf(what: String, names: List<String>) {
            val catalog = waitFor("the catalog of $what") { activity.shown(CatalogFragment::class.java) }
            // Passes only when the names equal [names] exactly, order included; a partly loaded
            // catalog keeps the wait going.
            waitFor("the companies of $what") { catalog.viewModel.companies.map { it.name }.takeIf { it == names } }
            @Suppress("DEPRECATION") activity.onBackPressed()
        }
        // A name missing from the items gives index -1, and the lookup at the end then throws.
        fun widget(name: String): View {
            val widgets = home().adapter as DashboardAdapter
            val position = widgets.getItems().indexOfFirst { it.javaClass.simpleName == name }
            home().scrollToPosition(position)
            SignedInLaunch.idle(300)
            return widgets.getItems()[position]
        }
        assertTrue(SignedInLaunch.texts(widget("FavoritesWidget")).contains("Garnet Hair Studio"))
        val categories = widget("CategoriesWidget")
        // The category strip scrolls to position 1 so the "Nails" tile is laid out before it is
        // clicked.
        categories.findViewById<RecyclerView>(R.id.categories).scrollToPosition(1)
        SignedInLaunch.idle(300)
        assertTrue(SignedInLaunch.clickText(categories, "Nails"))
        catalogOf("a category", listOf("Velvet Nails"))
        assertTrue(SignedInLaunch.clickText(widget("AwardsWidget"), "awarded salons"))
        catalogOf("the award winners", listOf("Garnet Hair Studio"))
        // Waits for the home tab before the toolbar controls are tapped.
        home()

        activity.findViewById<View>(R.id.rlCity).tap()
        waitFor("the city choice") { activity.shown(ChooseCityFragment::class.java) }
        @Suppress("DEPRECATION") activity.onBackPressed()
        home()
        activity.findViewById<View>(R.id.menuMapCatalog).tap()
        waitFor("the map") { activity.shown(MapCatalogFragment::class.java) }
        @Suppress("DEPRECATION") activity.onBackPressed()
        home()

        val search = activity.findViewById<EditText>(R.id.etCatalogSearch).also { it.tap() }
        search.setText("Garnet")
        // Fires the field's search action directly; only the catalog opening is checked, not its
        // companies.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the catalog") { activity.shown(CatalogFragment::class.java) }
    }
}
