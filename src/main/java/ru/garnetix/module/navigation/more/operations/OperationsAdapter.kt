/*
 * Renders operations as RecyclerView rows from the item_bonus_operations layout. The owner
 * replaces the whole list through setItems, and each row reads its operation by position from that
 * list. The type and currency code passed at construction stay fixed, and they decide whether the
 * cashback line shows and whether it carries a currency symbol.
 */
package ru.garnetix.module.navigation.more.operations

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.Currency

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Operation
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.databinding.ItemBonusOperationsBinding

/**
 * Adapter for RecyclerView.
 */
class OperationsAdapter(private val operationType: String?, private val currencyIso: String?) :
    RecyclerView.Adapter<BaseViewHolder>() {

    private val mItems = mutableListOf<Operation>()

    /**
     * Copies the elements into the adapter's own list, so passing an accumulated list on each call
     * shows every item once.
     */
    fun setItems(operations: List<Operation>) {
        mItems.clear()
        mItems += operations
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_bonus_operations, viewGroup, false)
        return BonusViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    override fun getItemCount(): Int = mItems.size

    inner class BonusViewHolder(
            override val containerView: View
    ) : BaseViewHolder(containerView) {

        private val binding = ItemBonusOperationsBinding.bind(containerView)

        override fun render(pos: Int) {
            val operation = mItems[pos]
            binding.tvDate.text = operation.getInsert()

            // Only "debt" gets green with "+"; any other type, null included, gets purple with
            // "-".
            if (operation.type == "debt") {
                binding.tvSum.setTextColor(Garnetix.getClr(R.color.green))
                binding.tvSum.text = String.format("+%s", FormatUtils.getDecimalFormat(operation.sum) )
            } else {
                binding.tvSum.setTextColor(Garnetix.getClr(R.color.purple))
                binding.tvSum.text = String.format("-%s", FormatUtils.getDecimalFormat(operation.sum) )
            }

            binding.tvDescription.text = operation.operationName

            binding.tvCashback.visibility =
                    if (operationType == "bonus") View.VISIBLE else View.GONE
            // With no currency code, operationSum 1200 and cashback 5 give "1200 / 5%", where the
            // doubled % prints a literal percent sign.
            if (TextUtils.isEmpty(currencyIso)) {
                binding.tvCashback.text = String.format(
                        "%s / %s%%", operation.operationSum, operation.cashback
                )
            } else {
                // Currency.getInstance throws for a string that is not an ISO 4217 code.
                val instance = Currency.getInstance(currencyIso)
                binding.tvCashback.text = String.format(
                        "%s %s / %s%%", operation.operationSum, instance.symbol, operation.cashback
                )
            }
        }
    }
}
