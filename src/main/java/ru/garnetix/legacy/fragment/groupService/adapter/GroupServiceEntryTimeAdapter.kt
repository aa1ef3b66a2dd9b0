/*
 * Lists one group class's sessions with their time range, places left and price, and keeps the
 * checked sessions as a list of ids. setItems, setSelectedItemIds and setCurrency feed the
 * adapter. Each row reads the shared id list when it binds and edits it when tapped, and
 * getSelectedItemIds returns a copy of that list.
 */
package ru.garnetix.legacy.fragment.groupService.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.common.Garnetix
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.groupservice.Booking
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.legacy.R

/**
 * Sessions of one group class. A tap checks or unchecks a session; a session with no free places
 * cannot be checked. Every tap is reported with the session's position and id.
 */
@SuppressLint("NotifyDataSetChanged")
class GroupServiceEntryTimeAdapter : RecyclerView.Adapter<GroupServiceEntryTimeAdapter.TimeVH>() {

    private var items: MutableList<Booking> = mutableListOf()
    /**
     * setCurrency does not notify, so a new currency shows only on rows bound after the call.
     */
    private var currency: Currency? = null
    /**
     * setSelectedItemIds stores the passed list itself, so taps add to and remove from that same
     * list object.
     */
    private var selectedItemIds = ArrayList<String>()
    private var listener: ItemClickListener? = null

    fun setListener(listener: ItemClickListener) {
        this.listener = listener
    }

    fun setSelectedItemIds(selectedItemIds: ArrayList<String>) {
        this.selectedItemIds = selectedItemIds
        notifyDataSetChanged()
    }

    /** A copy of the checked session ids. */
    fun getSelectedItemIds(): ArrayList<String> = ArrayList(selectedItemIds)

    fun setCurrency(currency: Currency?) {
        this.currency = currency
    }

    fun setItems(items: MutableList<Booking>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TimeVH(LayoutInflater.from(parent.context).inflate(R.layout.list_item_group_service_time, parent, false))

    override fun onBindViewHolder(holder: TimeVH, position: Int) = holder.bind(items[position])

    inner class TimeVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        private val tvLeftPlaces: TextView = itemView.findViewById(R.id.tvLeftPlaces)
        private val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        private val checkBox: CheckBox = itemView.findViewById(R.id.check_box)

        fun bind(item: Booking) {
            val from = item.time
            val to = item.timeTo
            // Times come as "<date> <time>"; anything else is shown as it came.
            tvTime.text = if (from != null && to != null && ' ' in from && ' ' in to)
                DateUtil.createUiRange(DateUtil.getMillisWithTime(from), DateUtil.getMillisWithTime(to))
            else listOfNotNull(from, to).joinToString(" - ")
            // For example, max 10 with clientCount 7 leaves 3 places; max 10 with clientCount 10
            // leaves 0, and the session is then full unless it is limitless.
            val leftPlaces = item.max - item.clientCount
            val full = !item.limitless() && leftPlaces <= 0
            tvLeftPlaces.visibility = if (item.limitless()) View.GONE else View.VISIBLE
            tvLeftPlaces.text = itemView.context.getString(R.string.left_places, leftPlaces)
            tvPrice.text = price(item)
            checkBox.isChecked = item.id in selectedItemIds
            itemView.alpha = if (full) 0.5f else 1f
            itemView.setOnClickListener {
                if (full) return@setOnClickListener
                // remove returns false when the id was absent, and the id is then added, so one
                // tap toggles it.
                if (!selectedItemIds.remove(item.id)) selectedItemIds.add(item.id)
                // bindingAdapterPosition is read at tap time, so it gives the row's current
                // position rather than the position it had at bind.
                notifyItemChanged(bindingAdapterPosition)
                listener?.onGroupSessionClick(bindingAdapterPosition, item.id)
            }
        }

        private fun price(item: Booking): String {
            // A missing or non-numeric cost parses as 0, so the session shows as free, as "0.00"
            // does.
            val cost = item.cost?.toFloatOrNull() ?: 0f
            if (cost == 0f) return Garnetix.getStr(R.string.for_free)
            // Floating costs get the "from" prefix, and the cost string is shown as it came, not
            // the parsed number.
            val value = if (item.costFloating) "${Garnetix.getStr(R.string.from_ot)} ${item.cost}" else "${item.cost}"
            // When no currency has been set, the ruble sign is used.
            return "$value ${currency?.abbr ?: "₽"}"
        }
    }

    interface ItemClickListener {
        fun onGroupSessionClick(position: Int, groupServiceId: String?)
    }
}
