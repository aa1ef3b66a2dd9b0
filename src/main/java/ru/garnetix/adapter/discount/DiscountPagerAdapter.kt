/*
 * Shows discounts as rows of a pager-style recycler adapter, each filled by its holder's render
 * from the item at the holder's adapter position. The list is replaced whole by setDiscounts or
 * extended by addDiscounts, and both redraw every row. Row taps go to the supplied listener with
 * the row's position, and company details are shown only when showCompany is set.
 */
package ru.garnetix.adapter.discount

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.list_item_discount.view.*

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.listener.SimpleItemClickListener
import ru.garnetix.migration.common.pager.RecyclerPagerAdapter
import ru.garnetix.model.Discount

class DiscountPagerAdapter(
    private val listener: SimpleItemClickListener,
    val showCompany: Boolean = false
) : RecyclerPagerAdapter<Discount, DiscountPagerAdapter.DiscountViewHolder>(), DiscountsAdapter {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscountPagerAdapter.DiscountViewHolder =
        DiscountViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_discount, parent, false))

    override fun onBindViewHolder(holder: DiscountPagerAdapter.DiscountViewHolder, position: Int) {
        holder.render(position)
    }

    /**
     * Swaps in the given list as the adapter's items and redraws all rows; addDiscounts later
     * appends to whatever list was set here.
     */
    override fun setDiscounts(discounts: ArrayList<Discount>) {
        items = discounts
        notifyDataSetChanged()
    }

    override fun addDiscounts(discountArrayList: ArrayList<Discount>) {
        items.addAll(discountArrayList)
        notifyDataSetChanged()
    }

    override fun onNotifyItemChanged(viewHolder: DiscountViewHolder) {

    }

    inner class DiscountViewHolder(override val containerView: View) :
        RecyclerPagerAdapter.ViewHolder(containerView), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        override fun render(position: Int) {
            // The item is taken from adapterPosition, and the position argument is not read.
            val discount = items[adapterPosition]

            // Both images are loaded on every bind, so a reused view gets this discount's pictures
            // rather than keeping the ones from its previous row.
            Glide.with(containerView)
                .load(discount.icon)
                .apply(RequestOptions.centerCropTransform())
                .into(containerView.icon)

            // The company icon is first cropped to fill the view, then its corners are rounded
            // with the spacing_12 dimension as radius.
            Glide.with(containerView)
                .load(discount.companyIcon)
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(Garnetix.getDimen(R.dimen.spacing_12))))
                .into(containerView.company_icon)

            // GONE rather than INVISIBLE, so with showCompany false the company block takes no
            // space in the row.
            containerView.company_info
                .visibility = if (showCompany) View.VISIBLE else View.GONE

            containerView.company_name.text = discount.companyName
            containerView.company_address.text = discount.address

            containerView.viewed_count.text = discount.viewedCount
            containerView.records_count.text = discount.entryCount

            // The end date is put into the discount_date string resource and the result is parsed
            // as HTML, so markup in that resource styles the date text.
            containerView.date.text = Html.fromHtml(Garnetix.getStr(R.string.discount_date, discount.endDate))

            containerView.discount_value.background = Garnetix.getImage(discount.backgroundRes)
            containerView.discount_value.text = discount.discountValue
            containerView.discount_name.text = discount.name

        }

        override fun onClick(view: View) {
            listener.onItemClick(view, adapterPosition)
        }
    }

}
