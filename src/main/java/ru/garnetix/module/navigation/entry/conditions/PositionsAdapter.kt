/*
 * Renders the positions of one condition item as rows of two text lines, used as the nested
 * adapter inside ConditionsAdapter. Like that adapter, it diffs by plain equality and binds each
 * row through the holder's render.
 */
package ru.garnetix.module.navigation.entry.conditions

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ru.garnetix.R
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.retrofit.response.ReservationResponse
import ru.garnetix.databinding.ListItemPositionBinding

class PositionsAdapter : ListAdapter<ReservationResponse.Position, PositionsAdapter.PositionHolder>(DiffCallback()) {

    /**
     * Using equality for both checks means a changed position is replaced rather than rebound in
     * place.
     */
    class DiffCallback : DiffUtil.ItemCallback<ReservationResponse.Position>(){
        override fun areItemsTheSame(oldItem: ReservationResponse.Position, newItem: ReservationResponse.Position): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: ReservationResponse.Position, newItem: ReservationResponse.Position): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PositionHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_position, parent, false)
        return PositionHolder(view)
    }

    override fun onBindViewHolder(holder: PositionHolder, position: Int) {
        holder.render(position)
    }

    inner class PositionHolder(override val containerView: View) : BaseViewHolder(containerView) {
        val binding = ListItemPositionBinding.bind(containerView)
        override fun render(pos: Int) {
            val position = getItem(pos)

            // The first line and the divider share one condition: both show only when line1 is
            // non-empty. For example, a null or empty line1 hides both, while line2 is still
            // shown.
            binding.tvLine1.visibility = if (!TextUtils.isEmpty(position.line1)) View.VISIBLE else View.GONE
            binding.tvDivider.visibility = if (TextUtils.isEmpty(position.line1)) View.GONE else View.VISIBLE

            binding.tvLine1.text = position.line1
            // line2's visibility is never set here, so its view keeps whatever the layout gives
            // it, even when the text is empty.
            binding.tvLine2.text = position.line2
        }
    }
}
