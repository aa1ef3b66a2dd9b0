/*
 * Backs a RecyclerView of group services that grows by appending loaded pages and can be emptied
 * and refilled. Each row loads a center-cropped, rounded image with Glide, fills nested tag and
 * worker-avatar lists, shows duration and price, and can show a disabled state. Taps on the row,
 * its tags or its avatars all report the row's GroupService through onItemClick, while the order
 * button reports through onBtnOrderClick. The currency is read only while binding, so it should be
 * set before rows bind.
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

class GroupServiceAdapter(private val listener: ItemClickListener) : RecyclerView.Adapter<GroupServiceAdapter.GroupServiceVH>() {

    private val items: MutableList<GroupService> = ArrayList()
    /**
     * Read on every bind for the price suffix, with null falling back to the ruble sign.
     * setCurrency does not notify the adapter, so rows already bound keep their old suffix until
     * they rebind.
     */
    private var currency: Currency? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): GroupServiceVH =
        GroupServiceVH(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_group_service, viewGroup, false)
        )

    override fun onBindViewHolder(holder: GroupServiceVH, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount() = items.size

    /**
     * Appends a page and reports only the new range. With 20 rows present and 10 loaded, rows 20
     * to 29 are reported as inserted. A null page is ignored, and an empty page reports a range of
     * length zero.
     */
    fun addLoadedItems(items: List<GroupService>?) {
        if (items == null) return

        val before = this.items.size
        this.items.addAll(items)
        notifyItemRangeInserted(before, items.size)
    }

    fun setCurrency(currency: Currency?) {
        this.currency = currency
    }

    /**
     * Returns the backing list itself under a read-only type, so callers see later appends and
     * clears.
     */
    fun getItems(): List<GroupService> = items

    fun clear() {
        items.clear()
        // Every row is gone, so a full refresh is reported instead of a removed range.
        notifyDataSetChanged()
    }

    interface ItemClickListener {
        fun onItemClick(item: GroupService)

        fun onBtnOrderClick(item: GroupService)
    }

    inner class GroupServiceVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image: ImageView
        private val rvTags: RecyclerView
        private val rvWorkers: RecyclerView
        private val tvTitle: TextView
        private val tvPrice: TextView
        private val tagAdapter: GroupServiceTagAdapter
        private val tvDuration: TextView
        private val btnOrder: TextView
        private val workerImageAdapter: GroupServiceWorkerImageAdapter
        private val disabled: TextView
        private val disabledBackground: View

        init {
            // The position is looked up when the click happens rather than captured here, because
            // this holder is reused for different rows. The tag and avatar callbacks below follow
            // the same rule, so a tap inside the nested lists acts like a tap on the row.
            itemView.setOnClickListener { listener.onItemClick(items[bindingAdapterPosition]) }
            rvTags = itemView.findViewById(R.id.tags)
            tagAdapter = GroupServiceTagAdapter { _, _ -> listener.onItemClick(items[bindingAdapterPosition]) }
            rvTags.adapter = tagAdapter

            // Специально реверсированный список для отображения аватарок друг на друге
            rvWorkers = itemView.findViewById(R.id.rvWorkers)
            workerImageAdapter = GroupServiceWorkerImageAdapter { _, _ -> listener.onItemClick(items[bindingAdapterPosition]) }
            rvWorkers.adapter = workerImageAdapter
            rvWorkers.addItemDecoration(WorkerSpacingDecoration())
            // The reversed horizontal layout combined with stackFromEnd sets the order of the
            // avatars and the edge they are laid out from.
            val layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, true)
            layoutManager.stackFromEnd = true
            rvWorkers.layoutManager = layoutManager

            btnOrder = itemView.findViewById(R.id.btnOrder)
            image = itemView.findViewById(R.id.image)
            tvTitle = itemView.findViewById(R.id.tvTitle)
            tvPrice = itemView.findViewById(R.id.tvPrice)
            tvDuration = itemView.findViewById(R.id.duration)
            disabled = itemView.findViewById(R.id.tvDisable)
            disabledBackground = itemView.findViewById(R.id.vDisableBackground)
            btnOrder.findViewById<View>(R.id.btnOrder).setOnClickListener { listener.onBtnOrderClick(items[bindingAdapterPosition]) }
        }

        fun bind(item: GroupService) {
            Glide.with(itemView)
                .load(item.image)
                .apply(
                    RequestOptions().transforms(
                        CenterCrop(),
                        RoundedCorners(Garnetix.getDimen(R.dimen.margin_4dp))
                    )
                )
                .into(image)
            tvTitle.text = item.name

            tagAdapter.setAll(item.tags)
            workerImageAdapter.setItems(item.workers)

            // A disabled service shows the label and the background and hides the order button.
            // All three are set on every bind, so a recycled row never keeps the previous item's
            // state.
            disabled.visibility = if (item.disable) View.VISIBLE else View.GONE
            disabledBackground.visibility = if (item.disable) View.VISIBLE else View.GONE

            btnOrder.visibility = if (item.disable) View.GONE else View.VISIBLE

            tvDuration.text = DateUtil.getUiTime(item.duration, true)
            // The elvis is evaluated before the comparison, so a null cost counts as zero; both
            // null and "0" show the free label.
            if (item.cost?.toFloat() ?: 0F == 0F) {
                tvPrice.text = Garnetix.getStr(R.string.for_free)
            } else {
                tvPrice.visibility = View.VISIBLE
                // With costFloating set, cost "500" and no currency, this gives the from_ot string
                // followed by " 500 ₽"; otherwise it gives "500 ₽".
                val price = (if (item.costFloating) Garnetix.getStr(ru.garnetix.legacy.R.string.from_ot) + " " + item.cost else item.cost.toString()) +
                        " " +
                        (if (currency == null) "₽" else currency!!.abbr)
                tvPrice.text = price
            }
        }
    }
}
