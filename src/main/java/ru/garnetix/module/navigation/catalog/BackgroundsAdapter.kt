/*
 * Shows background image URLs as pages, loading each into its item view with Glide and reporting
 * taps to the optional callback with the tapped position. Assigning items refreshes every page at
 * once.
 */
package ru.garnetix.module.navigation.catalog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.R
import ru.garnetix.common.base.adapter.RecyclerPagerAdapter
import ru.garnetix.legacy.listener.SimpleItemClickListener

class BackgroundsAdapter(val callback: SimpleItemClickListener? = null) :
    RecyclerPagerAdapter<BackgroundsAdapter.BackgroundHolder>() {

    override fun onNotifyItemChanged(viewHolder: ViewHolder) {}

    /**
     * Null entries are allowed and are passed to Glide unchanged.
     */
    var items: List<String?> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    /**
     * The listener is set once per holder, so it reads adapterPosition at tap time, not the
     * position the holder was first bound to.
     */
    inner class BackgroundHolder(itemView: View) : RecyclerPagerAdapter.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                callback?.onItemClick(itemView, adapterPosition)
            }
        }

        /**
         * The inflated layout's root must be an ImageView, or this cast throws; the image is
         * center-cropped to fill it.
         */
        fun render(position: Int) {
            Glide.with(itemView)
                .load(items[position])
                .apply(RequestOptions.centerCropTransform())
                .into((itemView as ImageView))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackgroundHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_background,
            parent,
            false
        )
        return BackgroundHolder(view)
    }

    override fun onBindViewHolder(holder: BackgroundHolder, position: Int) {
        holder.render(position)
    }

}
