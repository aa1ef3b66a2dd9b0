package ru.garnetix.common.base.recycler.sticky

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Section headers for a list: items with the same header id share one header; a negative id means none. */
interface StickyRecyclerHeadersAdapter<VH : RecyclerView.ViewHolder> {
    fun getHeaderId(position: Int): Long
    fun onCreateHeaderViewHolder(parent: ViewGroup): VH
    fun onBindHeaderViewHolder(holder: VH, position: Int)
    fun getItemCount(): Int
}
