/*
 * Shows bonus programs as cards in a RecyclerView. The fragment hands in a click listener and
 * pushes each new list through setItems. Each bound row loads its logo and optional background
 * with Glide, writes the balance with a currency symbol, tints the card, and reports row and
 * entry-button taps with that row's item.
 */
package ru.garnetix.migration.module.navigation.more.bonuses

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.util.Currency
import ru.garnetix.R
import ru.garnetix.common.entity.retrofit.response.UserBonusesResponse.Bonuses
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.databinding.ListItemBonusesBinding

class BonusesAdapter(
    private val bonusesClickListener: BonusesFragment.BonusesClickListener
) : RecyclerView.Adapter<BonusesAdapter.ViewHolder>() {

    /**
     * The adapter's own copy of the rows, so later changes to the list passed to setItems do not
     * reach the adapter.
     */
    private val mItems = mutableListOf<Bonuses>()

    fun setItems(codes: List<Bonuses>) {
        mItems.clear()
        mItems.addAll(codes)

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = ListItemBonusesBinding
            .inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(mItems[position])
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    inner class ViewHolder(private val binding: ListItemBonusesBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * Read once when the holder is made, before any bind tints the card, so a recycled row
         * with no colour can go back to the layout's colour.
         */
        private val defaultCardColor = binding.cvRoot.cardBackgroundColor

        fun bind(bonuses: Bonuses) {
            Glide.with(itemView.context)
                .load(bonuses.image)
                .apply(RequestOptions.circleCropTransform())
                .into(binding.ivImage)

            Glide.with(itemView.context)
                .load(bonuses.background?.image)
                .apply(RequestOptions.noTransformation().centerCrop())
                .into(binding.ivBackground)

            binding.tvName.text = bonuses.name

            var currency: Currency? = null

            // Currency.getInstance throws NullPointerException when no iso code is given and
            // IllegalArgumentException for an unknown code; either way currency stays null and the
            // amount is shown with no symbol.
            try {
                currency = Currency.getInstance(bonuses.currency?.iso)
            } catch (e: IllegalArgumentException) {
                // ignore
            } catch (e: NullPointerException) {
                // no currency code given
            }

            val builder = StringBuilder()
            // A missing balance is formatted as 0.0, and the space after it is added even when no
            // symbol follows.
            builder.append(FormatUtils.getDecimalFormat(bonuses.bonus?.balance ?: 0.0)).append(" ")

            if (currency != null && !TextUtils.isEmpty(currency.symbol)) {
                builder.append(currency.symbol)
            }

            binding.ivDark.visibility = if (bonuses.background?.image != null) View.VISIBLE else View.GONE
            binding.tvPrice.text = builder.toString()
            binding.tvCashback.text = itemView.context.getString(R.string.bonuses_cashback, bonuses.bonus?.cashback)

            // The colour arrives without '#', which is added here, so 'FF8800' becomes '#FF8800';
            // a null or empty colour resets the default.
            if (!TextUtils.isEmpty(bonuses.background?.color)) {
                binding.cvRoot.setCardBackgroundColor(Color.parseColor("#${bonuses.background?.color}"))
            } else {
                binding.cvRoot.setCardBackgroundColor(defaultCardColor)
            }

            // Both listeners are set again on every bind, so a tap reports the item shown now, not
            // one from before recycling.
            itemView.setOnClickListener {
                bonusesClickListener.onBonusesClick(bonuses)
            }

            binding.tvEntry.setOnClickListener {
                bonusesClickListener.onEntryClick(bonuses)
            }
        }
    }
}
