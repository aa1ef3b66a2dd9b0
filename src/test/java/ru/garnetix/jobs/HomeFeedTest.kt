package ru.garnetix.jobs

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
import ru.garnetix.jobs.Issue10Support.shown
import ru.garnetix.jobs.Issue10Support.waitFor
import ru.garnetix.module.navigation.catalog.CatalogFragment
import ru.garnetix.module.navigation.dashboard.DashboardFragment
import ru.garnetix.module.navigation.dashboard.adapter.DashboardAdapter

/** J5: the signed-in start shows the tabs and the home feed built from home/info; search opens the catalog. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    @After
    fun signOut() = Issue10Support.signOut()

    @Test
    fun theHomeTabShowsTheFeedAndSearchOpensTheCatalog() {
        val activity = Issue10Support.startSignedIn()
        assertEquals(5, activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigation).menu.size())
        val home = waitFor("the home tab") { activity.shown(DashboardFragment::class.java) }
        val list = home.requireView().findViewById<RecyclerView>(R.id.widgets)
        val adapter = list.adapter as DashboardAdapter
        waitFor("the widgets") { adapter.getItems().takeIf { it.isNotEmpty() } }
        assertEquals(listOf("BannerWidget", "CategoriesWidget", "DealsWidget", "ExamplesWidget", "CertificatesWidget"),
            adapter.getItems().map { it.javaClass.simpleName })
        list.scrollToPosition(2)
        Issue10Support.idle(500)
        assertTrue(Issue10Support.texts(list).contains("Haircut -20% on weekdays"))

        val search = activity.findViewById<EditText>(R.id.etCatalogSearch)
        search.setText("Garnet")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the catalog") { activity.shown(CatalogFragment::class.java) }
    }
}
