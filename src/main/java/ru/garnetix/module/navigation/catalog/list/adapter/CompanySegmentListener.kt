/*
 * Keeps a catalog row's pager in step with its segmented progress bar by index, so segment n shows
 * page n.
 */
package ru.garnetix.module.navigation.catalog.list.adapter

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.garnetix.common.base.pager.progress.SegmentedProgressBar
import ru.garnetix.common.entity.catalog.CatalogCompany
import ru.garnetix.common.entity.core.RecyclerItem
import ru.garnetix.databinding.ListItemCatalogBinding

/** Moves the row's background carousel to the page of each new progress segment. */
class CompanySegmentListener(
    private val holder: AdapterDelegateViewBindingViewHolder<CatalogCompany, ListItemCatalogBinding>
) : SegmentedProgressBar.SegmentedProgressBarListener {

    /**
     * oldPageIndex is ignored; only the new segment's index picks the page, for example segment 2
     * shows page 2.
     */
    override fun onPage(oldPageIndex: Int, newPageIndex: Int) {
        holder.binding.autoScroll.currentItem = newPageIndex
    }
}
