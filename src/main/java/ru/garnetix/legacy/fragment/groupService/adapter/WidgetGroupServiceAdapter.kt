/*
 * Backs a widget-style RecyclerView of group services whose contents are replaced as a whole by
 * setAll. Each row loads a center-cropped image with larger rounded corners and fills duration,
 * price, worker avatars and tags. Clicks go to a SimpleItemClickListener: row and record-button
 * taps report the tapped view and the adapter position, while tag and avatar taps pass the nested
 * adapter's own arguments straight through. The currency takes effect only on rows bound after it
 * is set.
 */
package ru.garnetix.legacy.fragment.groupService.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.common.Garnetix
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.groupservice.GroupService
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.legacy.R
import ru.garnetix.legacy.listener.SimpleItemClickListener

class WidgetGroupServiceAdapter(private val listener: SimpleItemClickListener) : RecyclerView.Adapter<WidgetGroupServiceAdapter.GroupServiceVH>() {

    private val items: MutableList<GroupService> = ArrayList()
    private var currency: Currency? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): GroupServiceVH =
        GroupServiceVH(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_widget_group_services, viewGroup, false)
        )

    override fun onBindViewHolder(holder: GroupServiceVH, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount() = items.size

    fun setAll(items: List<GroupService>) {
        this.items.clear()
        this.items.addAll(items)
        // The whole list is swapped, so a full refresh is reported. The elements are copied into
        // the adapter's own list, so later changes to the caller's list are not seen here.
        notifyDataSetChanged()
    }

    fun setCurrency(currency: Currency?) {
        this.currency = currency
    }

    inner class GroupServiceVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image: ImageView
        private val tvName: TextView
        private val rvTags: RecyclerView
        private val rvWorkers: RecyclerView
        private val tvPrice: TextView
        /**
         * lateinit because a new tag adapter is created in every bind rather than once here.
         */
        private lateinit var tagAdapter: GroupServiceTagAdapter
        private val tvDuration: TextView

        init {
            // The position is read when the click happens, so a reused holder reports its current
            // row. The row and btnRecord make the same call and differ only in the view that is
            // passed.
            itemView.setOnClickListener { view ->
                listener.onItemClick(
                    view,
                    bindingAdapterPosition
                )
            }
            itemView.findViewById<View>(R.id.btnRecord).setOnClickListener { view ->
                listener.onItemClick(
                    view,
                    bindingAdapterPosition
                )
            }
            rvTags = itemView.findViewById(R.id.tags)

            // Специально реверсированный список для отображения аватарок друг на друге
            rvWorkers = itemView.findViewById(R.id.rvWorkers)
            rvWorkers.addItemDecoration(WidgetWorkerSpacingDecoration())
            val layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, true)
            layoutManager.stackFromEnd = true
            rvWorkers.layoutManager = layoutManager
            // The listener's onItemClick is passed as the callback, so avatar taps reach the
            // listener with whatever arguments the avatar adapter supplies, not this row's
            // position.
            rvWorkers.adapter = GroupServiceWorkerImageAdapter(listener::onItemClick)
            tvName = itemView.findViewById(R.id.tvTitle)
            image = itemView.findViewById(R.id.image)
            tvPrice = itemView.findViewById(R.id.tvPrice)
            tvDuration = itemView.findViewById(R.id.duration)
        }

        fun bind(groupService: GroupService) {
            Glide.with(itemView)
                .load(groupService.image)
                .apply(
                    RequestOptions()
                        .transforms(
                            CenterCrop(),
                            RoundedCorners(Garnetix.getDimen(R.dimen.margin_12dp))
                        )
                )
                .into(image)
            tvName.text = groupService.name
            tvDuration.text = DateUtil.getUiTime(groupService.duration, true)

            // INVISIBLE keeps the avatar strip's space when workers is null, so rows keep the same
            // layout; the adapter still receives the null list.
            rvWorkers.visibility = if (groupService.workers == null) View.INVISIBLE else View.VISIBLE
            (rvWorkers.adapter as GroupServiceWorkerImageAdapter).setItems(groupService.workers)

            // toFloatOrNull turns a null or non-numeric cost into zero, so both "abc" and "0" show
            // the free label.
            if (groupService.cost?.toFloatOrNull() ?: 0.0F == 0.0F) {
                tvPrice.text = Garnetix.getStr(ru.garnetix.legacy.R.string.for_free)
                tvPrice.text = Garnetix.getStr(ru.garnetix.legacy.R.string.for_free)
            } else {
                tvPrice.visibility = View.VISIBLE
                val price = (if (groupService.costFloating) Garnetix.getStr(ru.garnetix.legacy.R.string.from_ot) + " " + groupService.cost else groupService.cost.toString()) +
                        " " +
                        ((currency?.abbr) ?: "₽")
                tvPrice.text = price
            }
            // A fresh tag adapter is built and attached on each bind, so no tags from the previous
            // row carry over.
            tagAdapter = GroupServiceTagAdapter(listener::onItemClick)
            tagAdapter.setAll(groupService.tags)
            rvTags.adapter = tagAdapter
        }
    }

}
