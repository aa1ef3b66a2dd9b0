/*
 * Lists services, each with a nested GroupServiceEntryTimeAdapter that shows its booking slots.
 * Selection is held once in selectedItemIds on this outer adapter. A click inside any row toggles
 * that slot's id there and sends a copy of the whole selection to callback. Each nested adapter
 * receives its own copy of the selection whenever its row is bound.
 */
package ru.garnetix.legacy.fragment.groupService.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.groupservice.ServiceBooking
import ru.garnetix.legacy.R

@SuppressLint("NotifyDataSetChanged")
class GroupServiceEntryAdapter(
    var callback: ItemClickListener? = null
) : RecyclerView.Adapter<GroupServiceEntryAdapter.EntryVH>() {
    private var items: MutableList<ServiceBooking> = mutableListOf()
    private var currency: Currency? = null
    /**
     * Because rows get copies, other visible rows do not show a change here until they are
     * rebound.
     */
    var selectedItemIds: MutableList<String> = mutableListOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): EntryVH {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_group_service_entry, parent, false)
        return EntryVH(view)
    }

    override fun onBindViewHolder(holder: EntryVH, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class EntryVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvTitle = itemView.findViewById<TextView>(R.id.title)
        /**
         * One nested adapter is created per view holder and reused for every service bound to that
         * holder.
         */
        private var entryTimeAdapter = GroupServiceEntryTimeAdapter()
        private val rvEntryTime = itemView.findViewById<RecyclerView>(R.id.rvEntryTime)

        init {
            entryTimeAdapter.setListener(object : GroupServiceEntryTimeAdapter.ItemClickListener {
                override fun onGroupSessionClick(position: Int, groupServiceId: String?) {
                    // Applies this row's toggle to selectedItemIds and reports the shared list.
                    groupServiceId?.let { if (!selectedItemIds.remove(it)) selectedItemIds.add(it) }
                    // The callback receives a snapshot, so later toggles do not change a list it
                    // has already received.
                    callback?.onServiceBookingClick(ArrayList(selectedItemIds))
                }
            })
            // Each row gets a copy of selectedItemIds, refreshed again on every bind.
            entryTimeAdapter.setSelectedItemIds(ArrayList(selectedItemIds))

            rvEntryTime.adapter = entryTimeAdapter
        }

        fun bind(item: ServiceBooking) {
            tvTitle.text = item.name

            // Currency is read at bind time. setCurrency does not notify, so a new value reaches
            // rows only when they are rebound.
            entryTimeAdapter.setCurrency(currency)
            entryTimeAdapter.setSelectedItemIds(ArrayList(selectedItemIds))
            // A service with null bookings shows an empty slot list.
            entryTimeAdapter.setItems(item.bookings ?: mutableListOf())
        }

    }

    /**
     * A null list is stored as empty, and every row is redrawn.
     */
    fun setItems(items: MutableList<ServiceBooking>?) {
        this.items = items ?: mutableListOf()
        notifyDataSetChanged()
    }

    fun setCurrency(currency: Currency?) {
        this.currency = currency
    }

    interface ItemClickListener {
        /**
         * Called after each toggle with the full current selection.
         */
        fun onServiceBookingClick(selectedItemIds: ArrayList<String>)
    }

}
