/*
 * Binds one DropDownServicesAdapter view holder twice: first to a discounted service, then to one
 * discounted by 100 percent. The second bind must show "Free" and hide both the old-cost area and
 * the discount badge. Passing a FrameLayout as the parent creates the holder without a
 * RecyclerView.
 */
package ru.garnetix.module.service

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.garnetix.common.entity.Service
import ru.garnetix.module.service.adapter.DropDownServicesAdapter

@RunWith(RobolectricTestRunner::class)
class DropDownServicesAdapterTest {
    /** A row that showed a discounted price, bound again to a free service, shows neither the old cost nor the badge. */
    @Test
    fun aFreeServiceInARecycledRowShowsNoOldCostOrBadge() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The click listener does nothing because no test here clicks a row.
        val adapter = DropDownServicesAdapter { _, _ -> }
        adapter.serviceList = arrayListOf(
            Service(name = "Women's haircut", cost = 45f, discount = 20, discountCost = 36f),
            Service(name = "Men's haircut", cost = 25f, discount = 100, discountCost = 0f))
        val row = adapter.onCreateViewHolder(FrameLayout(activity), 0) as DropDownServicesAdapter.ViewHolderService
        adapter.onBindViewHolder(row, 0)
        assertEquals(View.VISIBLE, row.binding.oldCostArea.visibility)
        // Rebinding the same holder shows whether bind resets the views that the earlier bind made
        // visible.
        adapter.onBindViewHolder(row, 1)
        assertEquals("Free", row.binding.serviceCost.text.toString())
        assertEquals(View.GONE, row.binding.oldCostArea.visibility)
        assertEquals(View.GONE, row.binding.discountText.visibility)
    }
}
