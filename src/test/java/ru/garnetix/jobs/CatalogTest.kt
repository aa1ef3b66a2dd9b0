package ru.garnetix.jobs

import android.view.inputmethod.EditorInfo
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.garnetix.R
import ru.garnetix.common.entity.catalog.CatalogCompany
import ru.garnetix.jobs.Issue10Support.favorites
import ru.garnetix.jobs.Issue10Support.shown
import ru.garnetix.jobs.Issue10Support.tab
import ru.garnetix.jobs.Issue10Support.waitFor
import ru.garnetix.module.company.CompanyContainer
import ru.garnetix.module.navigation.catalog.CatalogFragment
import ru.garnetix.module.navigation.catalog.map.MapCatalogFragment

/** J6: the catalog tab lists the city's companies, searches, adds and removes a favourite, opens the map and a company. */
@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    @After
    fun signOut() = Issue10Support.signOut()

    private fun CatalogFragment.names() = viewModel.providerCompanies.value.orEmpty().filterIsInstance<CatalogCompany>().map { it.name }

    @Test
    fun theCatalogListsSearchesKeepsFavouritesAndOpensMapAndCompany() {
        val activity = Issue10Support.startSignedIn()
        activity.tab(R.id.nav_catalog)
        val catalog = waitFor("the catalog") { activity.shown(CatalogFragment::class.java) }
        waitFor("the companies") { catalog.names().takeIf { it.isNotEmpty() } }
        assertTrue(catalog.names().containsAll(listOf("Garnet Hair Studio", "Velvet Nails", "Calm Body Studio")))

        val search = catalog.binding!!.etCatalogSearch
        search.setText("Velvet")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the search result") { catalog.names().takeIf { it == listOf("Velvet Nails") } }

        catalog.viewModel.changeFavorite(2)
        waitFor("the favourite added") { favorites().takeIf { 2 in it } }
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the reloaded list") { catalog.viewModel.companies.firstOrNull()?.takeIf { it.isFavorites } }
        catalog.viewModel.changeFavorite(2)
        waitFor("the favourite removed") { favorites().takeIf { 2 !in it } }

        activity.toolbar!!.menu.performIdentifierAction(R.id.map, 0)
        waitFor("the map") { activity.shown(MapCatalogFragment::class.java) }
        @Suppress("DEPRECATION") activity.onBackPressed()
        val back = waitFor("the catalog again") { activity.shown(CatalogFragment::class.java) }
        waitFor("the list again") { back.viewModel.companies.firstOrNull() }
        back.viewModel.onCompanyClicked(2, "Velvet Nails")
        waitFor("the company page") { activity.shown(CompanyContainer::class.java) }
        assertTrue(catalog.names().isNotEmpty())
    }
}
