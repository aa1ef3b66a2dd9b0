/*
 * Shows each Link as an icon that Glide loads from the link, and passes taps to the listener with
 * the row's position. setLinks swaps in the list and redraws every row. The click handler is
 * installed once per holder and reads the position when tapped, so a recycled holder reports its
 * current row.
 */
package ru.garnetix.module.company.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.garnetix.R
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Link
import ru.garnetix.databinding.ListItemLinkBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener

/**
 * The row of a company's outside links (site, social pages), one icon each. A tap reports the
 * link's position.
 */
class LinksAdapter(private val listener: SimpleItemClickListener) : RecyclerView.Adapter<BaseViewHolder>() {

    private var links = arrayListOf<Link>()

    fun setLinks(links: ArrayList<Link>) {
        this.links = links
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        LinkHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_link, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.render(position)

    override fun getItemCount(): Int = links.size

    inner class LinkHolder(override val containerView: View) : BaseViewHolder(containerView) {

        private val binding = ListItemLinkBinding.bind(containerView)

        init {
            containerView.setOnClickListener { listener.onItemClick(it, bindingAdapterPosition) }
        }

        override fun render(pos: Int) {
            // Glide replaces any earlier load into this ImageView, so a recycled holder does not
            // end up showing the previous link's icon.
            Glide.with(containerView).load(links[pos].icon).into(binding.image)
        }
    }
}
