/*
 * Shows a list of Service rows, each with a name, duration, price text, an icon, and an optional
 * discount badge and info button. The holder's render picks a discount or plain layout for the
 * row. It then applies the adapter-wide flags for the info icon and separator, loads the icon, and
 * finally recolours the row by its selection state. The currency, info flag and separator flag
 * live in the adapter and are read on every bind, so changing them affects only rows bound
 * afterwards. Taps go to the fragment's listener, split by whether the info icon or the rest of
 * the row was hit.
 */
package ru.garnetix.module.service.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.base.adapter.RecyclerArrayAdapter
import ru.garnetix.common.entity.Currency
import ru.garnetix.common.entity.Service
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.databinding.ListItemServiceBinding
import ru.garnetix.module.service.ServicesFragment

/**
 * Items, positions and selection come from RecyclerArrayAdapter; this class supplies only the
 * inflated layout and the per-row binding.
 */
class StickyServicesAdapter(
    private val listener: ServicesFragment.OnServiceClickLister
) :
        RecyclerArrayAdapter<Service, BaseViewHolder>() {

    /**
     * Null gives an empty currency suffix in every price string built below.
     */
    private var currency: Currency? = null
    private var infoVisible: Boolean = true
    /**
     * Starts true, and disableSeparator is the only writer in this class, so once turned off it
     * stays off for this adapter.
     */
    private var separatorVisible: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_service, parent, false)
        return ViewHolderService(view)
    }

    /**
     * All binding is delegated to the holder, which reads the row's Service through the outer
     * adapter's getItem.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    fun disableSeparator() {
        separatorVisible = false
    }

    /**
     * Like setCurrency, this does not notify the adapter, so rows already on screen keep their old
     * look until they are rebound.
     */
    fun setInfoVisible(state: Boolean) {
        infoVisible = state
    }

    fun setCurrency(currency: Currency?) {
        this.currency = currency
    }

    inner class ViewHolderService(override val containerView: View) :
            BaseViewHolder(containerView), View.OnClickListener {

        private val binding: ListItemServiceBinding = ListItemServiceBinding.bind(containerView)

        init {
            itemView.setOnClickListener(this)
            binding.infoIcon.setOnClickListener(this)
        }

        /**
         * The item is looked up by bindingAdapterPosition at tap time rather than captured in
         * render, so a recycled holder reports the row it currently shows.
         */
        override fun onClick(view: View) {
            if (view.id == R.id.info_icon) {
                listener.onInfoClicked(getItem(bindingAdapterPosition))
            } else {
                listener.onServicesClicked(getItem(bindingAdapterPosition))
            }


        }

        override fun render(pos: Int) {
            val item = getItem(pos)

            setupItem(item)

            binding.infoIcon.visibility = if (infoVisible) View.VISIBLE else View.GONE
            // This runs after setupItem, so it decides the final separator state: hidden on the
            // last row (with 5 items, at pos 4) and on every row once disableSeparator was called.
            binding.separator.visibility = if (separatorVisible && pos != items.size - 1) View.VISIBLE else View.GONE

            // The transforms run in order: centre-crop first, then corner rounding by the 12dp
            // dimension; the dummy icon shows while loading.
            Glide.with(containerView)
                    .load(item.icon?.medium)
                    .apply(
                            RequestOptions().placeholder(Garnetix.getDrwbl(R.drawable.ic_icon_dummy))
                                    .transforms(CenterCrop(), RoundedCorners(Garnetix.getDimen(R.dimen.margin_12dp)))
                    )
                    .into(binding.ivAddIcon)

            // Both branches set every colour they touch, because a recycled holder may still carry
            // the other state's colours.
            if (isSelected(item.id)) colorSelectableItems() else returnColor(item)
        }

        /**
         * The separator visibility set at the end is overwritten by render right after this
         * returns.
         */
        private fun setupItem(model: Service) {
            if (model.hasDiscount()) {

                setupDiscountService(model)
            } else {

                setupService(model)
            }
            binding.separator.visibility = if (separatorVisible) View.VISIBLE else View.GONE
        }

        private fun setupDiscountService(model: Service) {
            binding.discountText.setTextColor(Garnetix.getClr(model.color))

            binding.tvName.text = model.name

            binding.serviceTime.text = DateUtil.getUiTime(model.time, false)

            // A zero discounted cost has two cases: floating shows both the discounted and the old
            // price with the "from" prefix, while non-floating shows the free label plus the old
            // price.
            if (model.discountCost == 0.0f) {

                if (model.floating) {

                    binding.serviceCost.visibility = View.VISIBLE
                    binding.oldCostArea.visibility = View.VISIBLE

                    // Joins prefix, amount and currency abbreviation with single spaces, and an
                    // empty prefix or null currency keeps its space, so a non-floating 500 with no
                    // currency gives " 500 ".
                    binding.serviceCost.text = String.format(
                            "%s %s %s",

                            if (model.floating) Garnetix.getStr(R.string.from_ot) else "",

                            model.discountPrice,

                            currency?.abbr ?: ""
                    )
                    binding.oldCost.text = String.format(
                            "%s %s %s",
                            if (model.floating) Garnetix.getStr(R.string.from_ot) else "",
                            model.price,
                            currency?.abbr ?: ""
                    )

                } else {
                    binding.serviceCost.visibility = View.VISIBLE
                    binding.oldCostArea.visibility = View.VISIBLE
                    binding.oldCost.text = String.format(
                            "%s %s %s",
                            if (model.floating) Garnetix.getStr(R.string.from_ot) else "",
                            model.price,
                            currency?.abbr ?: ""
                    )
                    // A non-floating service whose discounted cost is zero shows the free label in
                    // place of a price, with the full price still shown as the old cost.
                    binding.serviceCost.text = Garnetix.getStr(R.string.for_free)
                    binding.oldCostArea.visibility = View.VISIBLE
                }
            } else {
                // For a non-zero discounted cost, serviceCost gets the discounted price and
                // oldCost the undiscounted price.
                binding.serviceCost.text = String.format(
                        "%s %s %s",
                        if (model.floating) Garnetix.getStr(R.string.from_ot) else "",
                        model.discountPrice,
                        currency?.abbr ?: ""
                )
                binding.oldCostArea.visibility = View.VISIBLE
                binding.oldCost.text = String.format(
                        "%s %s %s",
                        if (model.floating) Garnetix.getStr(R.string.from_ot) else "",
                        model.price,
                        currency?.abbr ?: ""
                )

            }

            // A discount of 15 shows "15%".
            binding.discountText.text = "${model.discount}%"

            // Set after the branches, so the old-price area and the badge are visible whichever
            // branch ran.
            binding.oldCostArea.visibility = View.VISIBLE
            binding.discountText.visibility = View.VISIBLE
        }

        private fun setupService(model: Service) {

            binding.tvName.text = model.name

            // A zero cost means free, unless the price is floating, in which case the price is
            // shown with the "from" prefix.
            if (model.cost == 0.0f) {
                if (model.floating) {
                    binding.serviceCost.visibility = View.VISIBLE
                    binding.oldCostArea.visibility = View.VISIBLE

                    binding.serviceCost.text = String.format(
                            "%s %s %s",
                            if (model.floating) Garnetix.getStr(R.string.from_ot) else "",
                            model.price,
                            currency?.abbr ?: ""
                    )
                } else {
                    binding.serviceCost.visibility = View.VISIBLE
                    binding.serviceCost.text = Garnetix.getStr(R.string.for_free)
                    binding.oldCostArea.visibility = View.GONE
                }
            } else {
                binding.serviceCost.visibility = View.VISIBLE
                binding.oldCostArea.visibility = View.VISIBLE
                binding.serviceCost.text = String.format(
                        "%s %s %s",
                        if (model.floating) Garnetix.getStr(R.string.from_ot) else "",
                        model.price,
                        currency?.abbr ?: ""
                )
            }


            binding.serviceTime.text = DateUtil.getUiTime(model.time, false)



            // These two run last, so a plain service never shows the old-price area or the
            // discount badge, whatever the branches above set. This also undoes what a previous
            // discounted binding left on a recycled holder.
            binding.oldCostArea.visibility = View.GONE
            binding.discountText.visibility = View.GONE
        }

        /**
         * In the selected look, the background is the accent colour with white text, the old cost
         * and strike line stay grey, and the info icon switches to its checked image.
         */
        private fun colorSelectableItems() {
            containerView.setBackgroundColor(Garnetix.getClr(R.color.colorAccent))
            binding.tvName.setTextColor(Garnetix.getClr(R.color.white))
            binding.serviceCost.setTextColor(Garnetix.getClr(R.color.white))
            binding.serviceTime.setTextColor(Garnetix.getClr(R.color.white))
            binding.discountText.setTextColor(Garnetix.getClr(R.color.white))
            binding.oldCost.setTextColor(Garnetix.getClr(R.color.gray_2))
            binding.crossLine.setBackgroundColor(Garnetix.getClr(R.color.gray_4))
            binding.infoIcon.setImageResource(R.drawable.discount_info_checked)
        }

        /**
         * Restores the unselected colours from the view's context; the discount text takes the
         * service's own colour again, matching what setupDiscountService sets.
         */
        private fun returnColor(serviceModel: Service) {

            containerView.setBackgroundColor(containerView.context.getColor(R.color.white_or_gray_06))
            binding.tvName.setTextColor(containerView.context.getColor(R.color.black_or_white))
            binding.serviceCost.setTextColor(containerView.context.getColor(R.color.gray_3))
            binding.serviceTime.setTextColor(containerView.context.getColor(R.color.gray_3))
            binding.oldCost.setTextColor(containerView.context.getColor(R.color.gray_2))
            binding.crossLine.setBackgroundColor(containerView.context.getColor(R.color.gray_2))
            binding.discountText.setTextColor(Garnetix.getClr(serviceModel.color))
            binding.infoIcon.setImageResource(R.drawable.discount_info)
        }
    }
}
