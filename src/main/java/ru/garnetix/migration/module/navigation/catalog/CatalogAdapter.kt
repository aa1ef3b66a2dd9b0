/*
 * Backs a RecyclerView grid of Company cards. setItems replaces the list, addItems appends to it
 * and clear empties it, and each of these then redraws the whole list. Each CompanyHolder reads
 * the entry at its position when it is bound. Clicks on a card or on its favorites button go back
 * through the CompanyClickListener given to the constructor, and the company is looked up by the
 * holder's current adapter position.
 */
package ru.garnetix.migration.module.navigation.catalog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.list_item_catalog.view.*

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.adapter.LoadingAdapter
import ru.garnetix.migration.common.BaseViewHolder
import ru.garnetix.migration.entity.Company
import ru.garnetix.preferences.Preferences

class CatalogAdapter(val companyClick: CompanyClickListener): RecyclerView.Adapter<BaseViewHolder>(), LoadingAdapter<Company> {

    /**
     * It is a var because setItems swaps in a new list instead of filling the old one.
     */
    private var model = arrayListOf<Company>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_catalog, parent, false)
        return CompanyHolder(v)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    override fun getItemCount(): Int {
        return model.size
    }

    override fun addItems(items: ArrayList<Company>) {
        // The incoming list is copied before it is appended, so later changes to the caller's list
        // do not change what this adapter shows.
        model.addAll(ArrayList(items))
        notifyDataSetChanged()
    }

    override fun setItems(items: ArrayList<Company>) {
        model = ArrayList(items)
        notifyDataSetChanged()
    }

    fun clear() {
        model.clear()
        notifyDataSetChanged()
    }

    inner class CompanyHolder(override val containerView: View) : BaseViewHolder(containerView), View.OnClickListener {

        init {
            containerView.setOnClickListener(this)
            containerView.btnFavorites.setOnClickListener(this)
        }

        override fun render(pos: Int) {
            // The model is indexed with the position passed to render, so the list must hold at
            // least pos + 1 entries when the holder is bound.
            val item = model[pos]

            Glide.with(containerView)
                .load(item.images?.bigImage)
                .apply(RequestOptions.noTransformation())
                .into(containerView.icon)

            containerView.address.text = item.getAddressString()
            containerView.name.text = item.name
            containerView.distance.text = item.getRangeImMeters()
            containerView.tvRating.text = item.rating.toString()
            // VIP companies get a different card background, and all others get white.
            containerView.card.setCardBackgroundColor(Garnetix.getClr(if (item.isVip) R.color.vip_color else R.color.white))
            containerView.btnFavorites.visibility = View.GONE
            containerView.btnFavorites.setImageResource(if (item.isFavorites) R.drawable.ic_catalog_fav_on else R.drawable.ic_catalog_fav)
            // Distance is shown only when the city stored in Preferences has a nonzero id.
            containerView.distance.visibility = if (Preferences.getInstance().city.id != 0) View.VISIBLE else View.GONE
        }

        override fun onClick(view: View) {
            val pos = this.adapterPosition
            // The position is NO_POSITION when the holder is no longer bound to an item, and
            // returning here keeps model from being indexed with it.
            if (pos == RecyclerView.NO_POSITION) return
            val item = model[pos]

            // The same listener object serves the card and the favorites button, so the clicked
            // view is compared to tell which action to report.
            if (view == containerView) {
                companyClick.onCompanyClicked(item.id, item.name)
            } else if (view == containerView.btnFavorites) {
                companyClick.onFavoriteClicked(item.id)
            }
        }
    }
}
