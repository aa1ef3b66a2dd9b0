/*
 * Drives the signed-in app's catalog tab end to end under Robolectric, in one long test. It taps
 * views and waits for each next fragment, moving through the list, the search and a favourite, the
 * filter with its choice screens and sort dialog, the map with its markers, cluster list and
 * company sheet, a company page and the city choice. Each wait gets a lambda that yields null
 * until the awaited state holds, through takeIf or firstOrNull. The steps depend on their order:
 * the filter is set, narrowed, cleared and set again after the map, and the city change comes last
 * because it empties the list.
 */
package ru.garnetix.jobs

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.garnetix.R
import ru.garnetix.common.entity.Filter
import ru.garnetix.common.entity.catalog.CatalogCompany
import ru.garnetix.jobs.SignedInLaunch.favorites
import ru.garnetix.jobs.SignedInLaunch.shown
import ru.garnetix.jobs.SignedInLaunch.tab
import ru.garnetix.jobs.SignedInLaunch.texts
import ru.garnetix.jobs.SignedInLaunch.waitFor
import ru.garnetix.migration.module.auth.country.ChooseCountryFragment
import ru.garnetix.migration.module.navigation.catalog.filter.FilterFragment
import ru.garnetix.module.auth.city.ChooseCityFragment
import ru.garnetix.module.company.CompanyContainer
import ru.garnetix.module.navigation.catalog.CatalogFragment
import ru.garnetix.module.navigation.catalog.filter.multi.SelectItemsFragment
import ru.garnetix.module.navigation.catalog.filter.single.SingleItemDialog
import ru.garnetix.module.navigation.catalog.map.MapCatalogFragment
import ru.garnetix.module.navigation.catalog.map.cluster.ClusterDialog
import ru.garnetix.module.navigation.catalog.map.container.CompanyBottomDialog
import kotlin.math.abs

/** The catalog tab lists the city's companies, searches, adds and removes a favourite, filters, sorts and clears the filter, opens the map (markers at the places, the found-places list, a marker's company sheet, a search by word) and a company, and changes the city. */
@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    /**
     * JUnit runs this even when an assertion stops the test midway, so the session is always ended
     * before the next test.
     */
    @After
    fun signOut() = SignedInLaunch.signOut()

    /**
     * Only the rows currently laid out are returned, in child order rather than adapter position,
     * so a row scrolled off the list is never found.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    /**
     * Reads the view model's data rather than the screen; an unset value gives an empty list, and
     * entries of any type other than CatalogCompany are dropped.
     */
    private fun CatalogFragment.names() = viewModel.providerCompanies.value.orEmpty().filterIsInstance<CatalogCompany>().map { it.name }

    @Test
    fun theCatalogListsSearchesKeepsFavouritesFiltersAndOpensMapAndCompany() {
        val activity = SignedInLaunch.startSignedIn()
        activity.tab(R.id.nav_catalog)
        val catalog = waitFor("the catalog") { activity.shown(CatalogFragment::class.java) }
        // An empty list is turned into null, so the wait goes on until at least one company has
        // loaded.
        waitFor("the companies") { catalog.names().takeIf { it.isNotEmpty() } }
        // containsAll ignores order and extra companies, so only the presence of these three is
        // checked.
        assertTrue(catalog.names().containsAll(listOf("Garnet Hair Studio", "Velvet Nails", "Calm Body Studio")))

        val search = catalog.binding!!.etCatalogSearch.also { it.tap() }
        search.setText("Velvet")
        // The search is started through the keyboard's search action, so the field's editor action
        // handling must run it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // An exact list comparison, so the word must leave Velvet Nails and nothing else.
        waitFor("the search result") { catalog.names().takeIf { it == listOf("Velvet Nails") } }

        // Called on the view model with company id 2, the same id later passed to onCompanyClicked
        // with Velvet Nails; the wait polls favorites() until it holds 2.
        catalog.viewModel.changeFavorite(2)
        waitFor("the favourite added") { favorites().takeIf { 2 in it } }
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Searching again reloads the list, and because the search still leaves only Velvet Nails,
        // its first entry must now carry the favourite flag.
        waitFor("the reloaded list") { catalog.viewModel.companies.firstOrNull()?.takeIf { it.isFavorites } }
        // The same call a second time toggles the favourite back off.
        catalog.viewModel.changeFavorite(2)
        waitFor("the favourite removed") { favorites().takeIf { 2 !in it } }

        // The lists expected below contain companies the search word would exclude, so they rely
        // on this close ending the search.
        catalog.binding!!.btnClose.tap()
        catalog.binding!!.btnFilter.tap()
        // Looked up anew on each call instead of kept, because the filter screen is closed and
        // reopened several times below.
        fun filter() = waitFor("the filter") { activity.shown(FilterFragment::class.java) }.requireView()
        waitFor("the city's stations") { filter().findViewById<View>(R.id.btnMetros).takeIf { it.isShown } }
        // The city row's texts are its label followed by the current city, compared as an exact
        // list.
        waitFor("the city row's word and city") { texts(filter().findViewById<View>(R.id.btnCity)).takeIf { it == listOf("City", "Springfield") } }
        // Opens a multi-choice screen from a filter row, taps each named row and confirms. Every
        // name must already be laid out, because rows() never scrolls.
        fun pick(row: Int, vararg names: String) {
            filter().findViewById<View>(row).tap()
            val screen = waitFor("the choices") { activity.shown(SelectItemsFragment::class.java) }.requireView()
            names.forEach { name -> waitFor(name) { screen.findViewById<RecyclerView>(R.id.items).rows().firstOrNull { name in texts(it) } }.tap() }
            screen.findViewById<View>(R.id.btnFilter).tap()
        }
        pick(R.id.btnCategories, "Hair", "Massage")
        pick(R.id.btnMetros, "Capitol Square")
        filter().findViewById<View>(R.id.btnSort).tap()
        // The sort label comes from the view model's entry with id "rating" rather than being
        // written here; first throws if no such entry exists.
        val byRating = catalog.viewModel.filter.sortTypes.items.first { it.id == "rating" }.value
        val sort = waitFor("the sort choice") { activity.shown(SingleItemDialog::class.java) }.requireView().findViewById<RecyclerView>(R.id.rvItems)
        waitFor("the rating row") { sort.rows().firstOrNull { byRating in texts(it) } }.tap()
        waitFor("the sort shown") { filter().findViewById<TextView>(R.id.tvSort).takeIf { it.text == byRating } }
        filter().findViewById<View>(R.id.btnFilter).tap()
        // An exact, ordered comparison, so it checks the sort as well as which companies the
        // filter keeps.
        fun listed(what: String, names: List<String>) = waitFor(what) { catalog.viewModel.companies.map { it.name }.takeIf { it == names } }
        // The categories Hair and Massage with the station Capitol Square leave two companies, in
        // rating order, with Calm Body Studio before Garnet Hair Studio.
        listed("the filtered list", listOf("Calm Body Studio", "Garnet Hair Studio"))
        catalog.binding!!.btnFilter.tap()
        // The earlier choices stay in the reopened filter, so turning on vip narrows the two
        // companies down to one.
        filter().findViewById<View>(R.id.btnVip).tap()
        waitFor("the vip switch on") { filter().findViewById<CompoundButton>(R.id.ivVipSwitch).takeIf { it.isChecked } }
        filter().findViewById<View>(R.id.btnFilter).tap()
        listed("the vip list", listOf("Garnet Hair Studio"))
        catalog.binding!!.btnFilter.tap()
        filter().findViewById<View>(R.id.btnClear).tap()
        // The vip switch turning off is the sign that Clear has taken effect before the filter is
        // applied.
        waitFor("the filter cleared") { filter().findViewById<CompoundButton>(R.id.ivVipSwitch).takeIf { !it.isChecked } }
        filter().findViewById<View>(R.id.btnFilter).tap()
        // All three companies return, and the expected order is still the rating order, so the
        // sort chosen above is taken to be kept after clearing.
        listed("the whole list by rating", listOf("Calm Body Studio", "Garnet Hair Studio", "Velvet Nails"))

        activity.toolbar!!.menu.performIdentifierAction(R.id.map, 0)
        val mapScreen = waitFor("the map") { activity.shown(MapCatalogFragment::class.java) }
        val map = MapRecorder()
        // The map fragment is handed the recorder's map directly through onMapReady; the markers
        // it adds are then read from map.pins.
        mapScreen.onMapReady(map.map)
        map.stop()
        // Matches a marker that is not removed and lies within 1e-4 degrees of both coordinates,
        // waiting until one appears.
        fun pin(lat: Double, lng: Double) = waitFor("the marker at $lat, $lng") {
            map.pins.firstOrNull { !it.removed && abs(it.position.latitude - lat) < 1e-4 && abs(it.position.longitude - lng) < 1e-4 } }
        // Only the first marker is kept, for the tap below; the other two are just waited for.
        val garnet = pin(39.783, -89.649).also { pin(39.779, -89.655); pin(39.776, -89.643) }
        waitFor("the found-places count") { mapScreen.requireView().findViewById<TextView>(R.id.tv_companies).takeIf { it.text.toString() == "Places found: 3" } }
        waitFor("the found places") { mapScreen.requireView().findViewById<View>(R.id.cv_companies).takeIf { it.isShown } }.tap()
        val places = waitFor("the places list") { activity.shown(ClusterDialog::class.java) }
        waitFor("the first place shown") { places.requireView().findViewById<RecyclerView>(R.id.rvList).getChildAt(0)?.takeIf { "Garnet Hair Studio" in texts(it) } }
        // The cluster list keeps this order, which differs from the rating order used in the
        // catalog list.
        assertEquals(listOf("Garnet Hair Studio", "Velvet Nails", "Calm Body Studio"), places.adapter.items.map { it.name })
        places.dismiss()
        map.tap(garnet)
        val sheet = waitFor("the company sheet") { activity.shown(CompanyBottomDialog::class.java) }
        waitFor("the company's name") { sheet.binding?.collapsingCompany?.tvName?.takeIf { it.text == "Garnet Hair Studio" } }
        sheet.dismiss()
        // the map's search word leaves the marker of the place it names; a misspelt word none; an emptied field all
        val mapSearch = mapScreen.requireView().findViewById<TextView>(R.id.etCatalogSearch).also { it.tap() }
        // Compares the set of remaining markers, each written to three decimals, with the given
        // ones, so order is ignored and passing no coordinates means no markers at all.
        fun searchMap(word: String, vararg left: String) {
            mapSearch.setText(word)
            mapSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            waitFor("the markers for \"$word\"") { map.pins.filter { !it.removed }.map { "%.3f,%.3f".format(it.position.latitude, it.position.longitude) }.toSet().takeIf { it == left.toSet() } }
        }
        searchMap("Velvet", "39.779,-89.655")
        searchMap("Velvxt")
        searchMap("", "39.783,-89.649", "39.779,-89.655", "39.776,-89.643")
        // a filter chosen for the map marks the map's filter button
        activity.supportFragmentManager.setFragmentResult(FilterFragment.KEY_MAP_FILTER, bundleOf("filter" to Filter().apply { vip.item = true }))
        waitFor("the map's filter marked") { mapScreen.tvBadge?.takeIf { it.visibility == View.VISIBLE } }
        @Suppress("DEPRECATION") activity.onBackPressed()
        val back = waitFor("the catalog again") { activity.shown(CatalogFragment::class.java) }
        // Waits for a company in the list before the filter is opened again.
        waitFor("the list again") { back.viewModel.companies.firstOrNull() }
        back.binding!!.btnFilter.tap()
        filter().findViewById<View>(R.id.btnVip).tap()
        // The switch goes from off to on here, which shows that the vip filter sent for the map
        // was not carried into the catalog's own filter.
        waitFor("the vip switch on again") { filter().findViewById<CompoundButton>(R.id.ivVipSwitch).takeIf { it.isChecked } }
        filter().findViewById<View>(R.id.btnFilter).tap()
        listed("the catalog's own filter after the map", listOf("Garnet Hair Studio"))
        back.viewModel.onCompanyClicked(2, "Velvet Nails")
        waitFor("the company page") { activity.shown(CompanyContainer::class.java) }
        // Uses the first CatalogFragment's view model, not back's, and expects it still to hold
        // companies while the company page is shown.
        assertTrue(catalog.names().isNotEmpty())

        @Suppress("DEPRECATION") activity.onBackPressed()
        waitFor("the catalog once more") { activity.shown(CatalogFragment::class.java) }.binding!!.btnCity.tap()
        val choice = waitFor("the city choice") { activity.shown(ChooseCityFragment::class.java) }
        choice.requireView().findViewById<View>(R.id.country_layout).tap()
        LaunchSteps.clickRow(waitFor("the countries") { activity.shown(ChooseCountryFragment::class.java) }.requireView().findViewById(R.id.country_list), "United States")
        LaunchSteps.clickRow(waitFor("the city choice again") { activity.shown(ChooseCityFragment::class.java) }.requireView().findViewById(R.id.rvCities), "Shelbyville")
        val moved = waitFor("the catalog of the new city") { activity.shown(CatalogFragment::class.java) }
        waitFor("the new city's line") { moved.binding?.btnCity?.takeIf { it.text == "Shelbyville" } }
        // Checks the server response held by the view model, not the screen, for an empty catalog
        // in the new city.
        waitFor("the new city's empty list") { moved.viewModel.providerResponse.value?.takeIf { it.data.catalog.isEmpty() } }
    }
}
