/*
 * Binds account balances to rows that show a circle-cropped image, the name, and the amount with
 * its currency symbol, coloured by sign. setItems replaces the whole list and redraws it. Each
 * bind also installs a click listener that reports the row's position to callback.
 */
package ru.garnetix.migration.module.navigation.more.balance

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.util.Currency

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.entity.Balance
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.databinding.ItemBalanceBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener

class BalanceAdapter(val callback: SimpleItemClickListener) :
    RecyclerView.Adapter<BalanceAdapter.ViewHolder>() {

    private val mItems: MutableList<Balance> = mutableListOf()

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * are not seen until setItems is called again.
     */
    fun setItems(balances: List<Balance>) {
        mItems.clear()
        mItems.addAll(balances)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val binding = ItemBalanceBinding.inflate(inflater, viewGroup, false)

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(mItems[position])
    }

    override fun getItemCount(): Int = mItems.size

    inner class ViewHolder(private val binding: ItemBalanceBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(balance: Balance) {
            Glide.with(itemView.context)
                .load(balance.image)
                .apply(RequestOptions.circleCropTransform())
                .into(binding.ivImage)

            binding.tvName.text = balance.name

            // Only a strictly positive amount is green; zero and negative amounts are gray.
            if (balance.balance > 0) {
                binding.tvPrice.setTextColor(Garnetix.getClr(R.color.green))
            } else {
                binding.tvPrice.setTextColor(Garnetix.getClr(R.color.gray_5))
            }

            // currency stays null when the balance has no currency or when Currency.getInstance
            // rejects the iso code with IllegalArgumentException; either way the amount is shown
            // without a symbol.
            var currency: Currency? = null
            try {
                currency = balance.currency?.run {
                    Currency.getInstance(iso)
                }
            } catch (ignore: IllegalArgumentException) {
            }

            val sb = StringBuilder()
            // The space after the number is always appended, so an amount without a symbol ends in
            // a trailing space.
            sb.append(FormatUtils.getDecimalFormat(balance.balance)).append(" ")
            if (currency != null && !TextUtils.isEmpty(currency.symbol)) {
                sb.append(currency.symbol)
            }
            binding.tvPrice.text = sb.toString()

            // The position is read at click time rather than at bind time, and clicks on a row
            // with no adapter position are dropped; each bind replaces the previous listener.
            itemView.setOnClickListener { adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { callback.onItemClick(itemView, it) } }
        }
    }
}
