/*
 * Shows favourite companies as RecyclerView rows, each with a name and a small icon loaded through
 * Glide from the item's image.small. Rows are built as FavoriteHolder, an inner class that reads
 * the adapter's items and companyClick when a row is bound or clicked. A click passes the
 * company's id and name to the listener set with setCompanyClick.
 */
package ru.garnetix.module.navigation.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.R
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.retrofit.response.CompanyShort
import ru.garnetix.legacy.listener.dashboard.CompanyClickListener

/**
 * The adapter is typed on BaseViewHolder, so onBindViewHolder calls render through the base type.
 */
class FavoritesAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    private var companyClick: CompanyClickListener? = null
    /**
     * Assigning a new list redraws everything. Changing the current list in place does not.
     */
    var items = ArrayList<CompanyShort>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_dashboard_favorites, parent, false)
        return FavoriteHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    override fun getItemCount() = items.size

    fun setCompanyClick(companyClick: CompanyClickListener) {
        this.companyClick = companyClick
    }

    inner class FavoriteHolder(override val containerView: View) : BaseViewHolder(containerView), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Position is read at click time. The click is ignored when no listener is set.
         */
        override fun onClick(view: View) {
            val pos = adapterPosition
            if (pos == RecyclerView.NO_POSITION) return
            // The item is read before the listener check, so a click indexes items even when no
            // listener is set.
            val favorite = items[pos]
            companyClick?.let {
                companyClick!!.onCompanyClicked(favorite.id, favorite.name)
            }
        }

        override fun render(pos: Int) {
            // Both the name and the image are read by adapterPosition rather than the pos
            // argument.
            containerView.findViewById<TextView>(R.id.name).text = items[adapterPosition].name

            // The ?. makes the Glide model null when the company has no image, and
            // noTransformation keeps Glide from scaling the loaded image.
            Glide.with(containerView)
                    .load(items[adapterPosition].image?.small)
                    .apply(RequestOptions.noTransformation())
                    .into(containerView.findViewById<ImageView>(R.id.icon))
        }
    }

}
