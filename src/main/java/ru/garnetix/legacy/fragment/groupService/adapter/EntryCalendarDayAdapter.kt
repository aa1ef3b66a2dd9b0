/*
 * Lists the session days, each drawn as a weekday name and a day number, and keeps at most one
 * selected date. Each tap runs through setSelectedItem, which redraws every row, and then the
 * listener gets the resulting selection. Each row reads the list, the selection and the
 * alwaysDateSelected flag when it binds.
 */
package ru.garnetix.legacy.fragment.groupService.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.common.Garnetix
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.legacy.R

/**
 * Strip of the days ("yyyy-MM-dd") that have sessions. A tap selects a day and reports it; a tap on
 * the selected day clears the choice and reports null, unless a day must always stay selected.
 */
@SuppressLint("NotifyDataSetChanged")
class EntryCalendarDayAdapter : RecyclerView.Adapter<EntryCalendarDayAdapter.DayVH>() {

    private var items: List<String> = emptyList()
    /**
     * Compared by string equality with each item, so it must use the same date form as the items;
     * a date that is not in items leaves every row unselected.
     */
    private var selected: String? = null
    private var alwaysDateSelected = false
    private var listener: ItemClickListener? = null

    fun setListener(listener: ItemClickListener) {
        this.listener = listener
    }

    fun setAlwaysDateSelected(alwaysDateSelected: Boolean) {
        this.alwaysDateSelected = alwaysDateSelected
    }

    fun setItems(items: List<String>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setSelectedItem(date: String?) {
        selected = date
        notifyDataSetChanged()
    }

    fun reset() = setSelectedItem(null)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DayVH(LayoutInflater.from(parent.context).inflate(R.layout.list_item_calendar_day, parent, false))

    override fun onBindViewHolder(holder: DayVH, position: Int) = holder.bind(items[position])

    inner class DayVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvWeekDay: TextView = itemView.findViewById(R.id.tvWeekDay)
        private val tvDay: TextView = itemView.findViewById(R.id.tvDay)

        fun bind(date: String) {
            // The date string is parsed into millis once, and both the weekday and the day of
            // month come from that value.
            val millis = DateUtil.getMillis(date)
            tvWeekDay.text = DateUtil.getDayName(DateUtil.getWeekDayFromDate(millis))
            tvDay.text = DateUtil.getDayFromDate(millis).toString()
            val isSelected = date == selected
            itemView.setBackgroundColor(Garnetix.getClr(if (isSelected) R.color.colorAccent else R.color.white))
            tvDay.setTextColor(Garnetix.getClr(if (isSelected) R.color.white else R.color.black))
            tvWeekDay.setTextColor(Garnetix.getClr(if (isSelected) R.color.white else R.color.black))
            itemView.setOnClickListener {
                // With the flag off, a tap on the selected row sets null; with it on, the same tap
                // keeps the date. A tap on any other row always selects that row's date.
                setSelectedItem(if (date == selected && !alwaysDateSelected) null else date)
                // The listener reads selected after the update, so it gets the new choice, which
                // may be null, rather than the tapped date.
                listener?.onItemClick(selected)
            }
        }
    }

    interface ItemClickListener {
        fun onItemClick(date: String?)
    }
}
