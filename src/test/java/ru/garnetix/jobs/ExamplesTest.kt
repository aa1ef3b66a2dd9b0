/*
 * Covers the examples screens reached from the home tab: the grid, the list opened from a cell,
 * liking and unliking, the favourites-only filter, and the path from an example to its company and
 * on to a master. Likes are checked against the server through liked(), each compared with a
 * reading taken before. openTheExamplesGrid is the shared entry for all three tests. The other
 * tests check where a further page is inserted, and that two unlikes sent back to back both take
 * effect.
 */
package ru.garnetix.jobs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.common.entity.Example
import ru.garnetix.R
import ru.garnetix.jobs.SignedInLaunch.call
import ru.garnetix.jobs.SignedInLaunch.shown
import ru.garnetix.jobs.SignedInLaunch.waitFor
import ru.garnetix.module.company.CompanyContainer
import ru.garnetix.module.company.CompanyFragmentV2
import ru.garnetix.module.navigation.dashboard.DashboardFragment
import ru.garnetix.module.navigation.dashboard.ExampleListFragment
import ru.garnetix.module.navigation.dashboard.ExamplesFragment
import ru.garnetix.module.navigation.dashboard.adapter.DashboardAdapter
import ru.garnetix.module.navigation.dashboard.adapter.ExampleListAdapter
import ru.garnetix.module.navigation.dashboard.adapter.ExamplesGridAdapter
import ru.garnetix.module.navigation.dashboard.view.ExamplesWidget
import ru.garnetix.module.worker.WorkerFragment

/** The home examples widget opens the grid; an example opens in the list, is liked and unliked, opens its company, whose own examples lead to their master. */
@RunWith(RobolectricTestRunner::class)
class ExamplesTest {
    /**
     * Signs out after each test whether it passed or failed.
     */
    @After
    fun signOut() = SignedInLaunch.signOut()

    /**
     * Asks the legacy API for examples with favorite=1 and returns their ids in the order given.
     */
    private fun liked(): List<Int> = call("legacy", "examples/list?favorite=1").getAsJsonArray("list").map { it.asJsonObject["id"].asInt }

    /**
     * Returns only the children currently laid out, which can be fewer than the adapter's items.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    /** From the home tab, the examples widget's "see all" opens the examples grid. */
    private fun openTheExamplesGrid(activity: GarnetixActivity): ExamplesFragment {
        // Waits for the dashboard fragment, which holds the widgets list.
        val home = waitFor("the home tab") { activity.shown(DashboardFragment::class.java) }
        val widgets = home.requireView().findViewById<RecyclerView>(R.id.widgets)
        // Takes the first examples widget among the dashboard adapter's items.
        val widget = waitFor("the examples widget") { (widgets.adapter as DashboardAdapter).getItems().filterIsInstance<ExamplesWidget>().firstOrNull() }
        // The see button is scrolled into the widgets list's visible part before the tap.
        widget.findViewById<View>(R.id.see_button).draggedIntoWindow(widgets).tap()
        return waitFor("the examples grid") { activity.shown(ExamplesFragment::class.java) }
    }

    @Test
    fun theGalleryOpensAnExampleThatIsLikedUnlikedAndLeadsToItsCompany() {
        val activity = SignedInLaunch.startSignedIn()
        val grid = openTheExamplesGrid(activity)
        val cells = grid.requireView().findViewById<RecyclerView>(R.id.rvExamples)
        // Favourites only, with none liked: the grid says it is empty; then all the examples again.
        activity.toolbar!!.menu.performIdentifierAction(R.id.unfavorite, 0)
        // With no favourites, the message view is shown with the empty text.
        waitFor("the empty favourites") { grid.requireView().findViewById<android.widget.TextView>(R.id.message).takeIf { it.isShown && it.text.toString() == "No examples here yet" } }
        activity.toolbar!!.menu.performIdentifierAction(R.id.favorite, 0)
        // Back to all examples, the grid has three cells, and the first opens the list.
        waitFor("the grid cells") { cells.rows().takeIf { it.size == 3 } }.first().tap()

        val list = waitFor("the examples list") { activity.shown(ExampleListFragment::class.java) }
        // This is a var because it is looked up again after returning from the company page.
        var rows = list.requireView().findViewById<RecyclerView>(R.id.rvExamples)
        val row = waitFor("the example rows") { rows.rows().firstOrNull() }
        // The like below is awaited as exactly one id more than this reading.
        val before = liked()
        row.findViewById<View>(R.id.favorites_count).tap()
        val likedNow = waitFor("the like") { liked().takeIf { it.size == before.size + 1 } }
        assertEquals(1, likedNow.size - before.size)
        // Favourites only: the liked example, unliked there, leaves the list saying it is empty; then all again.
        activity.toolbar!!.menu.performIdentifierAction(R.id.unfavorite, 0)
        // Its company opened and left again, the favourites list still holds only the liked example.
        waitFor("the liked row") { rows.rows().singleOrNull()?.takeIf { rows.adapter?.itemCount == 1 } }.findViewById<View>(R.id.company_area).tap()
        // The row's company area opens the company container.
        waitFor("the liked example's company") { activity.shown(CompanyContainer::class.java) }
        @Suppress("DEPRECATION") activity.onBackPressed()
        // After back, rows is read again from the list fragment now shown. The wait then needs one
        // laid-out row and an adapter count of 1, so only the liked example remains in favourites
        // mode.
        rows = waitFor("the favourites list again") { activity.shown(ExampleListFragment::class.java)?.view }.findViewById(R.id.rvExamples)
        waitFor("the liked row again") { rows.rows().singleOrNull()?.takeIf { rows.adapter?.itemCount == 1 } }.findViewById<View>(R.id.favorites_count).tap()
        // The unlike is done when the favourites equal the earlier reading exactly.
        waitFor("the unlike") { liked().takeIf { it == before } }
        // Once its only example is unliked, the favourites list shows the empty message.
        waitFor("the empty favourites list") { list.requireView().findViewById<android.widget.TextView>(R.id.message).takeIf { it.isShown && it.text.toString() == "No examples here yet" } }
        activity.toolbar!!.menu.performIdentifierAction(R.id.favorite, 0)

        // Back to all examples, the first row's company area opens its company.
        waitFor("the example rows again") { rows.rows().firstOrNull() }.findViewById<View>(R.id.company_area).tap()
        waitFor("the company") { activity.shown(CompanyContainer::class.java) }

        val company = waitFor("the company page") { activity.shown(CompanyFragmentV2::class.java) }.requireView()
        val page = company.findViewById<RecyclerView>(R.id.company_widgets)
        // The company's own examples sit in a nested RecyclerView inside one of the page's widget
        // rows, and the first laid-out cell found is taken.
        val photos = waitFor("the company's examples") { page.rows().firstNotNullOfOrNull { it.findViewById<RecyclerView>(R.id.rvExamples)?.rows()?.firstOrNull() } }
        photos.draggedIntoWindow(company.findViewById(R.id.company_layout)).tap()
        val own = waitFor("the company's examples grid") { activity.shown(ExamplesFragment::class.java) }.requireView().findViewById<RecyclerView>(R.id.rvExamples)
        // The company's own grid has two cells.
        waitFor("the company's grid cells") { own.rows().takeIf { it.size == 2 } }.first().tap()
        val ownList = waitFor("the company's examples list") { activity.shown(ExampleListFragment::class.java) }.requireView().findViewById<RecyclerView>(R.id.rvExamples)
        // In the company's list, the company area leads to a master page rather than back to the
        // company.
        waitFor("the company's example rows") { ownList.rows().firstOrNull() }.findViewById<View>(R.id.company_area).tap()
        waitFor("the master") { activity.shown(WorkerFragment::class.java) }
    }

    /** A further page of examples goes in after the rows already shown, in the grid and in the list. */
    @Test
    fun aFurtherPageIsInsertedAfterTheRowsShown() {
        // Records each inserted range as start and count while add runs, then unregisters, so only
        // notifications from this add are kept.
        fun inserted(list: RecyclerView, add: (ArrayList<Example>) -> Unit): List<Int> {
            val ranges = mutableListOf<Int>()
            val observer = object : RecyclerView.AdapterDataObserver() {
                // Start and count are appended as a pair, so one insert of two items at 3 yields
                // [3, 2].
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { ranges += listOf(positionStart, itemCount) }
            }
            list.adapter!!.registerAdapterDataObserver(observer)
            add(arrayListOf(Example(id = 604), Example(id = 605)))
            list.adapter!!.unregisterAdapterDataObserver(observer)
            return ranges
        }
        val activity = SignedInLaunch.startSignedIn()
        val cells = openTheExamplesGrid(activity).requireView().findViewById<RecyclerView>(R.id.rvExamples)
        // The first cell is kept before the page is added and tapped afterwards.
        val first = waitFor("the grid cells") { cells.rows().takeIf { it.size == 3 } }.first()
        // Adding two examples after three cells must notify one insert of two items starting at
        // position 3.
        assertEquals(listOf(3, 2), inserted(cells) { (cells.adapter as ExamplesGridAdapter).addItems(it) })
        first.tap()
        val rows = waitFor("the examples list") { activity.shown(ExampleListFragment::class.java) }.requireView().findViewById<RecyclerView>(R.id.rvExamples)
        // shown is the list adapter's item count, taken once rows are laid out.
        val shown = waitFor("the example rows") { rows.adapter?.itemCount?.takeIf { it > 0 && rows.rows().isNotEmpty() } }
        // The two added examples must go in right after the items already there.
        assertEquals(listOf(shown, 2), inserted(rows) { (rows.adapter as ExampleListAdapter).addItems(it) })
    }

    /** Two liked examples unliked one right after the other, before either answer, both leave the favourites list. */
    @Test
    fun twoExamplesUnlikedInQuickSuccessionBothLeaveTheFavourites() {
        // Both likes are awaited one at a time, so each one is counted apart before the unlikes.
        val activity = SignedInLaunch.startSignedIn()
        val cells = openTheExamplesGrid(activity).requireView().findViewById<RecyclerView>(R.id.rvExamples)
        waitFor("the grid cells") { cells.rows().takeIf { it.size == 3 } }.first().tap()
        val list = waitFor("the examples list") { activity.shown(ExampleListFragment::class.java) }
        val rows = list.requireView().findViewById<RecyclerView>(R.id.rvExamples)
        val before = liked()
        // Likes the first of the three rows.
        waitFor("the example rows") { rows.rows().takeIf { it.size == 3 } }[0].findViewById<View>(R.id.favorites_count).tap()
        waitFor("the first like") { liked().takeIf { it.size == before.size + 1 } }
        // Likes the second row.
        rows.rows()[1].findViewById<View>(R.id.favorites_count).tap()
        waitFor("the second like") { liked().takeIf { it.size == before.size + 2 } }
        activity.toolbar!!.menu.performIdentifierAction(R.id.unfavorite, 0)
        // In favourites mode exactly the two liked rows are laid out and held by the adapter.
        val hearts = waitFor("the two liked rows") { rows.rows().takeIf { it.size == 2 && rows.adapter?.itemCount == 2 } }
        // Both hearts are tapped with no wait between them, so the second unlike is sent before
        // the first one is answered.
        hearts.forEach { it.findViewById<View>(R.id.favorites_count).tap() }
        // Both unlikes must land, leaving favourites equal to the first reading.
        waitFor("both unliked") { liked().takeIf { it == before } }
        // The empty state needs both a shown message and an adapter with no items.
        waitFor("the empty favourites list") { list.requireView().findViewById<android.widget.TextView>(R.id.message).takeIf { it.isShown && rows.adapter?.itemCount == 0 } }
    }
}
