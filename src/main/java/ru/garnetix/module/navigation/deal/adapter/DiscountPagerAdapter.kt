/*
 * Binds each Deal into a pager page built from list_item_discount, loading the deal and company
 * images with Glide and filling text, colour and visibility from the item. The list comes in
 * through the DiscountsAdapter calls: setDiscounts swaps in a new list and addDiscounts appends to
 * the current one, and both redraw every page. Each bind first restores the inflated constraints
 * and then reconnects the discount card based on showCompany and on whether the item has a
 * category, so layout changes never carry over between recycled holders. Taps report the holder's
 * current position to onDealClick or onBookClick.
 */
package ru.garnetix.module.navigation.deal.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintSet

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.pager.RecyclerPagerAdapter
import ru.garnetix.common.entity.Deal
import ru.garnetix.databinding.ListItemDiscountBinding

class DiscountPagerAdapter(
    val onDealClick: (Int) -> Unit,
    val onBookClick: (Int) -> Unit,
    val showCompany: Boolean = false,
) : RecyclerPagerAdapter<Deal, DiscountPagerAdapter.DiscountViewHolder>(), DiscountsAdapter {

    inner class DiscountViewHolder(
        override val containerView: View
    ) : ViewHolder(containerView) {

        val binding: ListItemDiscountBinding = ListItemDiscountBinding.bind(containerView)

        // Constraints as inflated, restored before each bind so a recycled holder starts clean
        private val initialSet = ConstraintSet().apply { clone(binding.containerConstraint) }

        override fun render(position: Int) {
            // Reads the item by the holder's adapterPosition rather than by the position argument.
            val item = items[adapterPosition]
            Glide.with(containerView)
                .load(item.icon)
                .apply(RequestOptions.centerCropTransform())
                .into(binding.icon)
            // The company icon is centre-cropped first and then gets corners rounded by the
            // margin_12dp dimension, since transforms run in the order given.
            Glide.with(containerView)
                .load(item.getCompanyIcon())
                .apply(RequestOptions().transforms(
                    CenterCrop(),
                    RoundedCorners(Garnetix.getDimen(R.dimen.margin_12dp))
                ))
                .into(binding.companyIcon)
            containerView.apply {
                val constraint = binding.containerConstraint
                val set = ConstraintSet()
                // Undoes connections added by an earlier bind before new ones are chosen; without
                // this, a holder once bound with showCompany false or with no category would keep
                // that connection for every later item.
                initialSet.applyTo(constraint)
                binding.companyInfoContainer.visibility = if (showCompany) View.VISIBLE else View.GONE
                // Without the company block the card is pinned to the bottom of the container
                if (!showCompany) {
                    set.clone(constraint)
                    set.connect(R.id.discount_card, ConstraintSet.BOTTOM, R.id.container_constraint, ConstraintSet.BOTTOM)
                    set.applyTo(constraint)
                }
                binding.companyName.text = item.getCompanyName()
                binding.companyAddress.text = item.address
                binding.viewedCount.text = item.viewedCount.toString()
                // The end date is put into the discount_date string, which is then parsed as HTML
                // in legacy mode so its markup shows as styled text.
                binding.date.text = Html.fromHtml(Garnetix.getStr(R.string.discount_date, item.getEndDate()), Html.FROM_HTML_MODE_LEGACY)
                binding.discountCard.setCardBackgroundColor(Garnetix.getClr(item.getColorRes()))
                binding.discountValue.text = item.getDiscountText()
                binding.discountName.text = item.name
                // A null category and an empty one both count as missing.
                val isCategoryExists = !item.category.isNullOrEmpty()
                binding.categories.visibility = if (isCategoryExists) View.VISIBLE else View.GONE
                // Without categories the card is aligned to the start of the discount name
                if (!isCategoryExists) {
                    // Cloning the live layout again keeps the bottom connection made above: with
                    // showCompany false and an empty category, the card ends up connected both to
                    // the bottom of the container and to the start of discount_name.
                    set.clone(constraint)
                    set.connect(R.id.discount_card, ConstraintSet.START, R.id.discount_name, ConstraintSet.START)
                    set.applyTo(constraint)
                }
                // adapterPosition is read when the tap happens, not at bind time.
                binding.cardView.setOnClickListener {
                    onDealClick.invoke(adapterPosition)
                }
                binding.bookCard.setOnClickListener {
                    onBookClick.invoke(adapterPosition)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscountViewHolder =
        DiscountViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_discount, parent, false))

    override fun onBindViewHolder(holder: DiscountViewHolder, position: Int) {
        holder.render(position)
    }

    override fun setDiscounts(discounts: ArrayList<Deal>) {
        items = discounts
        notifyDataSetChanged()
    }

    override fun addDiscounts(discountArrayList: ArrayList<Deal>) {
        items.addAll(discountArrayList)
        notifyDataSetChanged()
    }

    /**
     * No per-holder update is done here.
     */
    override fun onNotifyItemChanged(viewHolder: DiscountViewHolder) {
    }
}
