/*
 * Calls ReviewsPagerSource.load directly with Refresh and Append params against the server that
 * StandIn sets up. The tests check page keys, review ids, comment counts, the rating summary
 * handed to the first constructor argument, and narrowing by selected filter values. The last test
 * installs an OkHttp client whose dispatcher runs calls on the calling thread, so the reply exists
 * before the call suspends. It clears RepositoryImpl's cached field before and after that call.
 */
package ru.garnetix.module.review

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.google.common.util.concurrent.MoreExecutors
import okhttp3.Dispatcher
import ru.garnetix.StandIn
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.Api
import ru.garnetix.common.data.network.GarnetixService
import ru.garnetix.common.data.network.RetrofitManager
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.entity.dynamic_filter.DynamicFilter
import ru.garnetix.common.entity.dynamic_filter.FilterValue
import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse

@RunWith(RobolectricTestRunner::class)
class ReviewsPagerSourceTest {
    @Before
    fun pointAtTheStandIn() = StandIn.pointAppAtIt()

    /**
     * Written by the callback the source receives; it stays null until a load passes a summary on.
     */
    private var evaluation: ReviewsListResponse.Data.Evaluation? = null

    private fun source(filter: List<DynamicFilter> = emptyList()) =
        ReviewsPagerSource({ evaluation = it }, filter, BlankViewModel(), companyId = 1)

    /**
     * A null key means Refresh and any other key means Append. The cast throws if load returns an
     * Error, so a failed load fails the test.
     */
    private fun ReviewsPagerSource.page(key: Int?, size: Int) = runBlocking {
        load(if (key == null) LoadParams.Refresh(null, size, false) else LoadParams.Append(key, size, false))
    } as LoadResult.Page<Int, ReviewUI>

    @Test
    fun pagesGoForwardUntilAShortPageAndTheRatingSummaryIsPassedOn() {
        val source = source()
        val first = source.page(null, 1)
        assertEquals(listOf(801L), first.data.map { it.id })
        // With one review per page, the first page's next key is 2, and prevKey is null because
        // paging only goes forward.
        assertEquals(2, first.nextKey)
        assertNull(first.prevKey)
        // the newest review has the company's answer
        assertEquals(1, first.data[0].commentCount)
        assertEquals(2, evaluation?.reviews)

        val second = source.page(2, 1)
        assertEquals(listOf(802L), second.data.map { it.id })
        assertEquals(0, second.data[0].commentCount)

        // Only two reviews exist, so page 3 is empty and its null nextKey ends paging.
        val last = source.page(3, 1)
        assertTrue(last.data.isEmpty())
        assertNull(last.nextKey)
    }

    @Test
    fun selectedFilterValuesNarrowThePages() {
        val byMaster = DynamicFilter.Multi(
            name = DynamicFilter.FILTER_EMPLOYEE_NAME, type = DynamicFilter.TYPE_MULTI,
            valueList = listOf(FilterValue("101", "Anna Smith"), FilterValue("102", "Ben Carter", isSelected = true))
        )
        // Only "102" is selected, so review 802 alone comes back. One result on a 20-item page
        // gives no next key.
        val page = source(listOf(byMaster)).page(null, 20)
        assertEquals(listOf(802L), page.data.map { it.id })
        assertNull(page.nextKey)
    }

    /** A reply that is in before the call suspends reaches the source boxed twice; it still gives the page. */
    @Test
    fun aReplyInBeforeTheCallSuspendsStillGivesThePage() {
        // A direct executor makes the dispatcher run each call on the thread that enqueues it. The
        // service is rebuilt after the client is replaced.
        RetrofitManager.okHttpClient = RetrofitManager.okHttpClient!!.newBuilder()
            .dispatcher(Dispatcher(MoreExecutors.newDirectExecutorService())).build()
        RetrofitManager.garnetixService = RetrofitManager.createRetrofit(Api.garnetix).create(GarnetixService::class.java)
        // cached is set with a null receiver, so it is a static field. Clearing it first keeps an
        // earlier cached value from being used for this call.
        val cached = RepositoryImpl::class.java.getDeclaredField("cached").apply { isAccessible = true }
        cached.set(null, null)
        try {
            assertEquals(listOf(801L, 802L), source().page(null, 20).data.map { it.id })
        } finally {
            cached.set(null, null) // the other cases get the usual client again
        }
    }
}
