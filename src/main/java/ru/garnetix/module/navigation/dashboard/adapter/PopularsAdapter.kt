/*
 * Binds Company objects into pager pages and forwards page taps to an optional
 * CompanyClickListener. Each page shows a large image, name, address, distance and rating. The
 * item list and the ViewHolder base type come from RecyclerPagerAdapter. Each holder reads the
 * adapter's items by index in both render and onClick, and a tap is ignored until setCompanyClick
 * supplies a listener.
 */
package ru.garnetix.module.navigation.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import ru.garnetix.common.Garnetix
import ru.garnetix.R
import ru.garnetix.common.base.pager.RecyclerPagerAdapter
import ru.garnetix.common.entity.Company
import ru.garnetix.databinding.ListItemDashboardPopularBinding
import ru.garnetix.legacy.listener.dashboard.CompanyClickListener

class PopularsAdapter : RecyclerPagerAdapter<Company, PopularsAdapter.PopularHolder>() {

    private var companyClick: CompanyClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PopularHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_dashboard_popular,
                parent, false
            )
        )

    override fun onBindViewHolder(holder: PopularHolder, position: Int) = holder.render(position)

    /**
     * Left empty, so the base class's item-change callback triggers no extra work here.
     */
    override fun onNotifyItemChanged(viewHolder: PopularHolder) {}

    fun setCompanyClick(companyClick: CompanyClickListener?) {
        this.companyClick = companyClick
    }

    /**
     * Inner so the holder can reach the inherited items list and the companyClick field.
     */
    inner class PopularHolder(override val containerView: View) : ViewHolder(containerView),
        View.OnClickListener {

        private val binding = ListItemDashboardPopularBinding.bind(containerView)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // Uses adapterPosition, the holder's current index, so the item matches the page as it
            // stands when it is tapped.
            with(items[adapterPosition]) {
                companyClick?.onCompanyClicked(id, name)
            }
        }

        override fun render(position: Int) {
            with(items[position]) {
                // Loads the big image variant with the same crop-then-round transforms as the
                // dashboard list rows. The corner radius comes from the margin_12dp dimension.
                Glide.with(binding.icon.context)
                    .load(images?.big)
                    .apply(
                        RequestOptions().transforms(
                            CenterCrop(),
                            RoundedCorners(Garnetix.getDimen(R.dimen.margin_12dp))
                        )
                    )
                    .into(binding.icon)
                binding.address.text = addressString
                binding.name.text = name
                binding.distance.text = rangeImMeters
                // The same rating value feeds both the text label and the rating bar. For example,
                // 4.5 shows as the text "4.5" and sets the bar to 4.5.
                binding.rating.text = rating.toString()
                binding.ratingBar.rating = rating
            }
        }
    }
}
