/*
 * Shows a list of reservation condition items, each with an optional title, a nested list of
 * positions and an optional description. ListAdapter diffs each submitted list with DiffCallback,
 * then onBindViewHolder asks the holder to render the item at that position. Each holder passes
 * its item's positions into its own PositionsAdapter.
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
import ru.garnetix.databinding.ListItemConditionBinding

class ConditionsAdapter : ListAdapter<ReservationResponse.Item, ConditionsAdapter.ConditionsHolder>(DiffCallback()) {

    /**
     * Both checks use plain equality, so an item whose fields change counts as a different item:
     * the diff removes the old row and inserts a new one rather than rebinding it in place.
     */
    class DiffCallback : DiffUtil.ItemCallback<ReservationResponse.Item>(){
        override fun areItemsTheSame(oldItem: ReservationResponse.Item, newItem: ReservationResponse.Item): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: ReservationResponse.Item, newItem: ReservationResponse.Item): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConditionsHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_condition, parent, false)
        return ConditionsHolder(view)
    }

    override fun onBindViewHolder(holder: ConditionsHolder, position: Int) {
        holder.render(position)
    }

    inner class ConditionsHolder(override val containerView: View) : BaseViewHolder(containerView) {
        val binding = ListItemConditionBinding.bind(containerView)
        /**
         * Created once per holder and reused on every bind; submitList below swaps in the
         * positions of whichever item the holder now shows.
         */
        val adapter = PositionsAdapter()

        override fun render(pos: Int) {
            val item = getItem(pos)

            binding.tvTitle1.visibility = if (!TextUtils.isEmpty(item.title)) View.VISIBLE else View.GONE
            binding.tvTitle1.text = item.title

            binding.rvPositions.adapter = adapter
            // A null or empty positions list hides the nested list, and submitList(null) then
            // clears any rows left from the item this holder showed before.
            binding.rvPositions.visibility = if (!item.positions.isNullOrEmpty()) View.VISIBLE else View.GONE
            adapter.submitList(item.positions)

            binding.tvDescription.visibility = if (!TextUtils.isEmpty(item.description)) View.VISIBLE else View.GONE

            binding.tvDescription.text = item.description
        }
    }
}
