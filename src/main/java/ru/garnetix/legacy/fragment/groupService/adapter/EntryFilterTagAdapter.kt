package ru.garnetix.legacy.fragment.groupService.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.common.Garnetix
import ru.garnetix.common.entity.groupservice.Month
import ru.garnetix.legacy.R

/**
 * Filter tags of the group classes: a reset tag while a filter is set, the months (one at a time),
 * the day parts (any number) and the weekend. Every tap reports the whole choice.
 */
@SuppressLint("NotifyDataSetChanged")
class EntryFilterTagAdapter(private val listener: ItemClickListener) :
    RecyclerView.Adapter<EntryFilterTagAdapter.TagVH>() {

    private class Tag(val type: Int, val value: String?, val name: String?)

    private val items = ArrayList<Tag>()
    private var month: String? = null
    private var dayParts = ArrayList<String>()
    private var weekend = false

    /** Month tags from the server, then the day parts and the weekend. */
    fun setAll(months: List<Month>?) {
        items.clear()
        months?.forEach { items.add(Tag(MONTH, it.value, it.name)) }
        DAY_PARTS.forEach { (value, name) -> items.add(Tag(DAY_PART, value, Garnetix.getStr(name))) }
        items.add(Tag(WEEKEND, null, Garnetix.getStr(R.string.weekend)))
        notifyDataSetChanged()
    }

    fun setSelectedItems(month: String?, dayParts: ArrayList<String>, weekend: Boolean) {
        this.month = month
        this.dayParts = ArrayList(dayParts)
        this.weekend = weekend
        notifyDataSetChanged()
    }

    /** Puts the reset tag first while any filter or a day is chosen, and drops it otherwise. */
    fun checkResetItem(month: String?, date: String?, dayParts: ArrayList<String>?, weekend: Boolean) {
        val filtered = month != null || !date.isNullOrEmpty() || !dayParts.isNullOrEmpty() || weekend
        if (!filtered) {
            removeResetItem()
        } else if (items.firstOrNull()?.type != RESET) {
            items.add(0, Tag(RESET, null, Garnetix.getStr(R.string.reset_filters)))
            notifyItemInserted(0)
        }
    }

    fun removeResetItem() {
        if (items.firstOrNull()?.type == RESET) {
            items.removeAt(0)
            notifyItemRemoved(0)
        }
    }

    /** Unchecks every tag. */
    fun reset() {
        month = null
        dayParts = ArrayList()
        weekend = false
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TagVH(LayoutInflater.from(parent.context).inflate(R.layout.list_item_filter_tag, parent, false))

    override fun onBindViewHolder(holder: TagVH, position: Int) = holder.bind(position)

    inner class TagVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvName: TextView = itemView.findViewById(R.id.tvName)

        fun bind(position: Int) {
            val tag = items[position]
            tvName.text = tag.name
            val checked = when (tag.type) {
                MONTH -> tag.value == month
                DAY_PART -> tag.value in dayParts
                WEEKEND -> weekend
                else -> false
            }
            itemView.setBackgroundColor(Garnetix.getClr(if (checked) R.color.colorAccent else R.color.white))
            tvName.setTextColor(Garnetix.getClr(if (checked) R.color.white else R.color.black))
            itemView.setOnClickListener {
                when (tag.type) {
                    RESET -> reset()
                    MONTH -> month = if (month == tag.value) null else tag.value
                    DAY_PART -> tag.value?.let { if (!dayParts.remove(it)) dayParts.add(it) }
                    WEEKEND -> weekend = !weekend
                }
                notifyDataSetChanged()
                listener.onItemClick(month, ArrayList(dayParts), weekend)
            }
        }
    }

    /**
     * The choice after a tap. Screens implement either method; the adapter calls onItemClick, which
     * by default hands the choice to checkedChanged.
     */
    interface ItemClickListener {
        fun onItemClick(selectedMonth: String?, selectedDayPart: ArrayList<String>, weekendSelected: Boolean) =
            checkedChanged(selectedMonth, selectedDayPart, weekendSelected)

        fun checkedChanged(selectedMonth: String?, selectedDayParts: ArrayList<String>?, isWeekendSelected: Boolean) {}
    }

    private companion object {
        const val RESET = 0
        const val MONTH = 1
        const val DAY_PART = 2
        const val WEEKEND = 3

        /** Day-part values the server filters by, with their labels. */
        val DAY_PARTS = listOf("morning" to R.string.morning, "day" to R.string.afternoon, "evening" to R.string.evening)
    }
}
