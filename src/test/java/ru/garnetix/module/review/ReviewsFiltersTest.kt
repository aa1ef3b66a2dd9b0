/*
 * Loads a ReviewsViewModel's filters for company 1 from the server that StandIn.pointAppAtIt
 * points the app at. The tests check how the server's filters are converted, what one setFilters
 * call changes, and what clearFilter restores. They read filterState.value directly and use
 * waitUntil to run main-looper work while loading finishes.
 */
package ru.garnetix.module.review

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.garnetix.StandIn
import ru.garnetix.common.entity.dynamic_filter.DynamicFilter
import ru.garnetix.common.entity.dynamic_filter.FilterValue

/** The company's review filters: loaded from the server, changed one at a time, cleared back. */
@RunWith(RobolectricTestRunner::class)
class ReviewsFiltersTest {
    @Before
    fun pointAtTheStandIn() = StandIn.pointAppAtIt()

    /**
     * Polls for up to 10 seconds. Each turn runs the queued main-looper tasks and sleeps 20 ms so
     * background requests can progress. The final assert fails the test on timeout instead of
     * returning quietly.
     */
    private fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    /**
     * first throws if no filter has that name, so a missing filter fails the test at once.
     */
    private fun ReviewsViewModel.filter(name: String) = filterState.value.first { it.name == name }

    /** Loads the filters and waits for the possible sort values the model asks for next. */
    private fun loadedModel() = ReviewsViewModel().apply {
        loadFilters(1)
        waitUntil { filterState.value.isNotEmpty() }
        // The sort filter is first seen with one value. The next request replaces that list, and
        // this wait ends once the size is anything but 1, including a null list.
        waitUntil { (filter(DynamicFilter.FILTER_LIST_SORT_NAME) as DynamicFilter.Single).valueList?.size != 1 }
    }

    @Test
    fun theServersFiltersBecomeTypedFiltersWithTheirDefaults() {
        val model = loadedModel()
        // The server's four filters arrive in this order and keep one type each.
        assertEquals(
            listOf("single", "multi", "bool", "bool"),
            model.filterState.value.map { it.type }
        )
        assertEquals("Master", model.filter(DynamicFilter.FILTER_EMPLOYEE_NAME).title)
        val photos = model.filter(DynamicFilter.FILTER_ONLY_PHOTO_NAME) as DynamicFilter.SelectBoolean
        assertFalse(photos.value!!.isSelected)
    }

    @Test
    fun settingAFilterChangesOnlyThatFilter() {
        val model = loadedModel()
        val before = model.filterState.value
        model.setFilters("bool", DynamicFilter.FILTER_ONLY_PHOTO_NAME, listOf(FilterValue(isSelected = true)))

        val photos = model.filter(DynamicFilter.FILTER_ONLY_PHOTO_NAME) as DynamicFilter.SelectBoolean
        assertTrue(photos.value!!.isSelected)
        // Comparing every other filter before and after shows that setFilters replaced only the
        // named filter.
        assertEquals(
            before.filter { it.name != DynamicFilter.FILTER_ONLY_PHOTO_NAME },
            model.filterState.value.filter { it.name != DynamicFilter.FILTER_ONLY_PHOTO_NAME }
        )
    }

    @Test
    fun clearingRestoresTheFiltersButKeepsTheChosenSort() {
        val model = loadedModel()
        val oldestFirst = listOf(FilterValue(DynamicFilter.SORT_OLDEST_FIRST_ID, "Oldest first", true))
        model.setFilters("single", DynamicFilter.FILTER_LIST_SORT_NAME, oldestFirst)
        model.setFilters("multi", DynamicFilter.FILTER_EMPLOYEE_NAME, listOf(FilterValue("101", "Anna Smith", true)))
        model.setFilters("bool", DynamicFilter.FILTER_ONLY_ANSWERS_NAME, listOf(FilterValue(isSelected = true)))

        model.clearFilter()

        // Traced: sort keeps oldestFirst, the employee filter's valueList returns to null, and the
        // answers flag is unselected again.
        assertEquals(oldestFirst, (model.filter(DynamicFilter.FILTER_LIST_SORT_NAME) as DynamicFilter.Single).valueList)
        assertEquals(null, (model.filter(DynamicFilter.FILTER_EMPLOYEE_NAME) as DynamicFilter.Multi).valueList)
        assertFalse((model.filter(DynamicFilter.FILTER_ONLY_ANSWERS_NAME) as DynamicFilter.SelectBoolean).value!!.isSelected)
    }
}
