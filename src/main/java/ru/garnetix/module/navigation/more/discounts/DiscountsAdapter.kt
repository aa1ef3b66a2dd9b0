/*
 * Binds Discount items into rows with a circular image, a name and a percentage, and reports row
 * taps to SimpleItemClickListener with the tapped row's position.
 */
package ru.garnetix.module.navigation.more.discounts

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.common.entity.Discount
import ru.garnetix.databinding.ItemDiscountsBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener

class DiscountsAdapter(val callback: SimpleItemClickListener) :
    RecyclerView.Adapter<DiscountsAdapter.ViewHolder>() {

    private val mItems: MutableList<Discount> = mutableListOf()

    /**
     * Copies the given list into mItems, so the caller keeps its own list; an empty list clears
     * every row.
     */
    fun setItems(balances: List<Discount>) {
        mItems.clear()
        mItems.addAll(balances)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val binding = ItemDiscountsBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        viewHolder.bind(mItems[i])
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    inner class ViewHolder(private val binding: ItemDiscountsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(discount: Discount) {
            Glide.with(itemView.context)
                .load(discount.image)
                .apply(RequestOptions.circleCropTransform())
                .into(binding.ivImage)

            binding.tvName.text = discount.name
            // %% prints a literal percent sign, so a discount of 15 shows as 15%.
            binding.tvDiscount.text = String.format("%s%%", discount.discount)

            // Set again on each bind, replacing the earlier listener; the position is read when
            // the row is tapped, not when it is bound.
            itemView.setOnClickListener { callback.onItemClick(itemView, bindingAdapterPosition) }
        }
    }
}
