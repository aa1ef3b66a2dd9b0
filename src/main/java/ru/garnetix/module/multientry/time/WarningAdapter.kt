/*
 * Shows a list of warning strings in a RecyclerView, one row per string. Each row is inflated from
 * list_item_warning, and its holder reads the text from the adapter's current list when it is
 * bound.
 */
package ru.garnetix.module.multientry.time

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.R
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.databinding.ListItemWarningBinding

class WarningAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Assigning a new list swaps the reference and calls notifyDataSetChanged, so every row
     * rebinds. Adding to or removing from the current list in place goes through no setter and
     * sends no notification.
     */
    var items = arrayListOf<String>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return WarningViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_warning, parent, false)
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Inner, so that render can read the outer adapter's items at bind time.
     */
    inner class WarningViewHolder(override val containerView: View) : BaseViewHolder(containerView) {
        private val binding = ListItemWarningBinding.bind(containerView)

        override fun render(pos: Int) {
            binding.warning.text = items[pos]
        }
    }
}
