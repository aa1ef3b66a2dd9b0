/*
 * Binds deals to card rows in a RecyclerView, loading images with Glide, filling in text and
 * reshaping the layout when a deal has no category. Callers replace the list through setDiscounts
 * or extend it through addDiscounts, both overriding DiscountsAdapter, and each call redraws every
 * row. A tap on a row reports the adapter position to onDealClick. A tap on the book card reports
 * the position the row was bound at to onBookClick.
 */
package ru.garnetix.module.navigation.deal.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Deal
import ru.garnetix.databinding.ListItemDiscountBinding

class DealAdapter(
    val onDealClick: (Int) -> Unit,
    val onBookClick: (Int) -> Unit
) : RecyclerView.Adapter<BaseViewHolder>(), DiscountsAdapter {
    private var discounts = ArrayList<Deal>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        DiscountViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_discount, parent, false)
        )

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    override fun getItemCount(): Int = discounts.size

    /**
     * Keeps the passed list itself rather than a copy, so later addDiscounts calls append into
     * that same list the caller handed over.
     */
    override fun setDiscounts(discounts: ArrayList<Deal>) {
        this.discounts = discounts
        notifyDataSetChanged()
    }

    override fun addDiscounts(discountArrayList: ArrayList<Deal>) {
        discounts.addAll(discountArrayList)
        notifyDataSetChanged()
    }

    inner class DiscountViewHolder(override val containerView: View) : BaseViewHolder(containerView) {
        val binding: ListItemDiscountBinding = ListItemDiscountBinding.bind(containerView)
        /**
         * Captures the inflated layout's constraints once per holder, before render alters them,
         * so rows with a category can be put back to this layout.
         */
        private val defaultConstraintSet = ConstraintSet().apply { clone(binding.containerConstraint) }

        override fun render(pos: Int) {
            val deal = discounts[pos]
            Glide.with(containerView)
                .load(deal.icon)
                .apply(RequestOptions.noTransformation())
                .into(binding.icon)

            // The company icon is center-cropped and rounded with a corner radius of margin_12dp,
            // while the deal icon above is drawn without any transformation.
            Glide.with(containerView)
                .load(deal.getCompanyIcon())
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(Garnetix.getDimen(R.dimen.margin_12dp))))
                .into(binding.companyIcon)
            binding.companyName.text = deal.getCompanyName()
            binding.companyAddress.text = Html.fromHtml(deal.address)

            binding.viewedCount.text = deal.viewedCount.toString()

            // The end date is inserted into the discount_date string and the result is parsed as
            // HTML, like the address.
            binding.date.text = Html.fromHtml(Garnetix.getStr(R.string.discount_date, deal.getEndDate()))
            val constraintLayout: ConstraintLayout = binding.containerConstraint
            val constraintSet = ConstraintSet()

            val isCategoryEmpty = deal.category.isNullOrEmpty()

            // With no category, the card's start edge is tied to the name's start, filling the
            // space the hidden categories text leaves. Otherwise the saved default constraints are
            // applied, which undoes that change on a recycled holder.
            if (isCategoryEmpty) {
                constraintSet.clone(constraintLayout)
                constraintSet.connect(
                    R.id.discount_card,
                    ConstraintSet.START,
                    R.id.discount_name,
                    ConstraintSet.START
                )
                constraintSet.applyTo(constraintLayout)
            } else {
                defaultConstraintSet.applyTo(constraintLayout)
            }
            binding.categories.visibility = if (isCategoryEmpty) View.GONE else View.VISIBLE
            binding.categories.text = deal.categories

            binding.discountCard.setCardBackgroundColor(Garnetix.getClr(deal.getColorRes()))
            binding.discountValue.text = deal.getDiscountText()
            binding.discountName.text = deal.name

            // Set on every bind, so a book tap reports the position this row was bound at. The row
            // tap instead reads bindingAdapterPosition when clicked.
            binding.bookCard.setOnClickListener { onBookClick(pos) }
        }

        init {
            // Set once per holder; the position is read at click time rather than captured at
            // bind.
            containerView.setOnClickListener { _ ->
                onDealClick(bindingAdapterPosition)
            }
        }
    }
}
