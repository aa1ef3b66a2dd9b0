package ru.garnetix.adapter.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.list_item_dashboard_popular.view.*
import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.listener.dashboard.CompanyClickListener
import ru.garnetix.migration.common.pager.RecyclerPagerAdapter
import ru.garnetix.migration.entity.Company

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
     * Reports of an item change need no extra holder work here.
     */
    override fun onNotifyItemChanged(viewHolder: PopularHolder) {}

    fun setCompanyClick(companyClick: CompanyClickListener?) {
        this.companyClick = companyClick
    }

    /**
     * Items come from the inherited pager adapter; this holder declares no list of its own.
     */
    inner class PopularHolder(override val containerView: View) : ViewHolder(containerView),
        View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * The position is read at click time because the holder is reused across positions.
         */
        override fun onClick(view: View) {
            with(items[adapterPosition]) {
                companyClick?.onCompanyClicked(id, name)
            }
        }

        override fun render(position: Int) {
            // Binds the company at the position passed in by onBindViewHolder.
            with(items[position]) {
                // The same transform order as the other dashboard rows applies: crop first, then
                // round the corners on the result.
                Glide.with(containerView.icon.context)
                    .load(images!!.bigImage)
                    .apply(
                        RequestOptions().transforms(
                            CenterCrop(),
                            RoundedCorners(Garnetix.getDimen(R.dimen.spacing_12))
                        )
                    )
                    .into(containerView.icon)
                containerView.address.text = addressString
                containerView.name.text = name
                containerView.distance.text = rangeImMeters
                // The rating fills both the text label and the star bar, so the two always show
                // the same value.
                containerView.rating.text = rating.toString()
                containerView.rating_bar.rating = rating
            }
        }
    }
}
