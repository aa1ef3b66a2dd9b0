/*
 * Lists services with an icon, name, price and duration, and marks discounted services with an old
 * price and a percentage badge. render chooses between two setup paths based on hasDiscount, and
 * each path sets the name, the time, the price text and the visibility of the discount views. Taps
 * on the checkbox report the row position to the listener, and removeItem drops a row from
 * serviceList and animates its removal.
 */
package ru.garnetix.module.service.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Service
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.databinding.ListItemActionServiceBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener

class DropDownServicesAdapter(private val clickListener: SimpleItemClickListener) :
    RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Assigning a new list replaces the reference and redraws all rows; removeItem later changes
     * that same list in place.
     */
    var serviceList = ArrayList<Service>()
        set(services) {
            field = services
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        return ViewHolderService(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_action_service, viewGroup, false)
        )
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
        viewHolder.render(position)
    }

    /**
     * A floating price gets the from_ot string followed by a space, so it reads as that word and
     * then the price; a fixed price gets no prefix.
     */
    private fun makeFloatingPrefix(floating: Boolean): String {
        return if (floating) Garnetix.getStr(R.string.from_ot) + " " else ""
    }

    fun removeItem(position: Int) {
        // The list is changed before notifyItemRemoved, so the item count already matches when the
        // removal is dispatched; removing position 1 from three services leaves two rows.
        removeService(position)
        notifyItemRemoved(position)
        notifyItemChanged(serviceList.size)
    }

    private fun removeService(position: Int) {
        serviceList.removeAt(position)
    }

    override fun getItemCount(): Int {
        return serviceList.size
    }


    /**
     * Only the checkbox image is clickable here; the rest of the row does not handle taps in this
     * holder.
     */
    inner class ViewHolderService(override val containerView: View) : BaseViewHolder(containerView), View.OnClickListener {
        val binding = ListItemActionServiceBinding.bind(containerView)
        init {
            binding.ivCheckbox.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // adapterPosition is -1 while the holder's position is pending, and that value is
            // passed to the listener unchanged.
            clickListener.onItemClick(view, adapterPosition)
        }

        override fun render(pos: Int) {
            val service = serviceList[pos]
            // The placeholder shows while the image loads. Center-crop runs before rounding, so
            // the margin_12dp corner radius is applied to the cropped bitmap.
            Glide.with(containerView).load(service.image).apply(RequestOptions()
                .placeholder(Garnetix.getDrwbl(R.drawable.ic_icon_dummy))
                .transforms(CenterCrop(), RoundedCorners(Garnetix.getDimen(R.dimen.margin_12dp)))).into(binding.ivAddIcon)
            if (service.hasDiscount()) {
                setupDiscountService(service)
            } else {
                setupService(service)
            }
        }

        private fun setupService(model: Service) {
            binding.tvName.text = model.name
            // A zero cost shows the for_free string only for fixed prices; a floating price with
            // zero cost still shows the prefix and the price.
            if (model.cost == 0f) {
                if (model.floating) {
                    binding.serviceCost.visibility = View.VISIBLE
                    binding.serviceCost.text = makeFloatingPrefix(model.floating)  + model.price
                } else {
                    binding.serviceCost.text = Garnetix.getStr(R.string.for_free)
                }
            } else {
                binding.serviceCost.visibility = View.VISIBLE
                binding.serviceCost.text = makeFloatingPrefix(model.floating) + model.price
            }
            binding.serviceTime.text = DateUtil.getUiTime(model.time, true)

            binding.oldCostArea.visibility = View.GONE
            binding.discountText.visibility = View.GONE
        }

        private fun setupDiscountService(model: Service) {
            binding.discountText.setTextColor(Garnetix.getClr(model.color))
            binding.tvName.text = model.name
            binding.serviceTime.text = DateUtil.getUiTime(model.time, true)
            // A full 100 percent discount is handled like a zero cost. Fixed prices read for_free,
            // while floating ones still show the discounted price, the old price and the badge.
            if (model.cost == 0f || model.discount == 100) {

                if (model.floating) {
                    binding.serviceCost.visibility = View.VISIBLE
                    binding.oldCostArea.visibility = View.VISIBLE
                    binding.serviceCost.text = makeFloatingPrefix(model.floating) + model.discountPrice
                    binding.oldCost.text = makeFloatingPrefix(model.floating) + model.price
                    binding.discountText.text = "${model.discount}%"
                } else {
                    binding.serviceCost.text = Garnetix.getStr(R.string.for_free)
                    binding.oldCostArea.visibility = View.GONE
                }
            } else {
                binding.serviceCost.visibility = View.VISIBLE
                binding.oldCostArea.visibility = View.VISIBLE
                binding.serviceCost.text = makeFloatingPrefix(model.floating) + model.discountPrice
                binding.oldCost.text = makeFloatingPrefix(model.floating)+ model.price
                // For a discount of 15, the badge reads "15%".
                binding.discountText.text = "${model.discount}%"
            }


            // These run last. A free fixed price keeps the old-cost area and the badge hidden,
            // as their texts are not set for it; every other discounted row shows both.
            val discountShown = if (model.floating || (model.cost != 0f && model.discount != 100)) View.VISIBLE else View.GONE
            binding.oldCostArea.visibility = discountShown
            binding.discountText.visibility = discountShown
        }
    }
}
