/*
 * Lists companies in the map cluster dialog and sends each row's clicks to ClusterViewModel. Every
 * row uses one view type, CompanyHolder, which attaches its click listeners once when created and
 * fills its views from the current item on each bind. Replacing items redraws the whole list.
 */
package ru.garnetix.module.navigation.catalog.map.cluster

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Company
import ru.garnetix.databinding.ListItemCompanyMapBinding

class CompaniesAdapter(val callback: ClusterViewModel) :
    RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Every assignment, even of the same list, calls notifyDataSetChanged, so the list redraws
     * after each page load.
     */
    var items = arrayListOf<Company>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return CompanyHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_company_map, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Listeners are attached once per holder and look up the item at click time, so a recycled
     * holder always acts on the company it currently shows.
     */
    inner class CompanyHolder(override val containerView: View) : BaseViewHolder(containerView) {
        val binding = ListItemCompanyMapBinding.bind(containerView)

        init {
            containerView.setOnClickListener {
                // bindingAdapterPosition is -1 while the holder is not bound, and getOrNull then
                // yields null, so such clicks are ignored.
                items.getOrNull(bindingAdapterPosition)?.let { callback.onItemClicked(it) }
            }
            binding.btnRoute.setOnClickListener {
                items.getOrNull(bindingAdapterPosition)?.let { callback.onRouteClicked(it) }
            }
            binding.btnMessage.setOnClickListener {
                items.getOrNull(bindingAdapterPosition)?.let { callback.onWriteClicked(it) }
            }
            binding.btnBook.setOnClickListener {
                items.getOrNull(bindingAdapterPosition)?.let { callback.onBookClicked(it) }
            }
        }

        override fun render(pos: Int) {
            val company = items[pos]
            binding.tvCompanyName.text = company.companyName
            binding.tvCompanyCategories.text = company.getCategoriesString()
            binding.tvCompanyAddress.text = company.addressString
            binding.tvRating.text = company.rating.toString()
            // Two separate flags drive two badges: vip shows the premium mark and vipStatus shows
            // the VIP icon.
            binding.vPremium.isVisible = company.vip
            binding.tvDistance.text = company.rangeImMeters
            binding.ivVip.isVisible = company.vipStatus
            binding.tvCompanyCategories.text = company.getCategoriesString()
            // The award icon is hidden when there is no award, and its image is drawn as is,
            // without cropping.
            binding.ivAwards.isVisible = company.award != null
            Glide.with(containerView).load(company.award).apply(RequestOptions.noTransformation()).into(binding.ivAwards)
            // The logo is cropped to fill the view and given rounded corners sized by the
            // margin_12dp dimension.
            Glide.with(containerView)
                .load(company.images?.small)
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(Garnetix.getDimen(R.dimen.margin_12dp))))
                .into(binding.ivCompanyIcon)
        }
    }
}
