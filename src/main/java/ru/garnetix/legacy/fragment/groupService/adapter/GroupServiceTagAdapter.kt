/*
 * Shows a list of tag strings as text rows and passes each tap to the SimpleItemClickListener.
 * setAll replaces the whole list and redraws every row.
 */
package ru.garnetix.legacy.fragment.groupService.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.legacy.R
import ru.garnetix.legacy.listener.SimpleItemClickListener

/**
 * The tags of a group class; a tap is reported with the tag's position.
 */
@SuppressLint("NotifyDataSetChanged")
class GroupServiceTagAdapter(private val listener: SimpleItemClickListener) :
    RecyclerView.Adapter<GroupServiceTagAdapter.TagVH>() {

    private var items: List<String> = emptyList()

    fun setAll(tags: List<String>?) {
        // A null list is shown as an empty one.
        items = tags.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TagVH(LayoutInflater.from(parent.context).inflate(R.layout.list_item_group_service_tag, parent, false))

    override fun onBindViewHolder(holder: TagVH, position: Int) {
        holder.tvName.text = items[position]
    }

    inner class TagVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvName)

        init {
            // Installed once per holder and reads the position when tapped, so a recycled holder
            // reports the row it shows now.
            itemView.setOnClickListener { listener.onItemClick(it, bindingAdapterPosition) }
        }
    }
}
