/*
 * Shows a grid of album images, one cell per image URL. setImagesURLs keeps only the big field of
 * each ImageAdapter and redraws the whole grid. Each bind asks the holder to render its position,
 * which loads that URL through Glide with a center crop and rounded corners. A tap on a cell is
 * passed to the SimpleItemClickListener with the holder's adapter position.
 */
package ru.garnetix.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.listener.SimpleItemClickListener
import ru.garnetix.migration.common.BaseViewHolder
import ru.garnetix.migration.entity.ImageAdapter

class AlbumAdapter(private val listener: SimpleItemClickListener) : RecyclerView.Adapter<BaseViewHolder>(){

    /**
     * Holds only the URL strings from the latest setImagesURLs call; getItemCount and render both
     * index into this list.
     */
    private var imagesURLs = arrayListOf<String>()

    fun setImagesURLs(imagesURLList: ArrayList<out ImageAdapter>){
        // A fresh list replaces the old one instead of appending, so each call shows exactly the
        // given images; an empty input leaves an empty grid.
        imagesURLs = arrayListOf()
        imagesURLList.forEach {
            imagesURLs.add(it.big)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.gridview_item_individual_works, parent, false)
        return ViewHolderAlbum(v)
        }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.render(position)


    override fun getItemCount() = imagesURLs.size


    inner class ViewHolderAlbum(override val containerView: View)
        : BaseViewHolder(containerView), View.OnClickListener {

        init { itemView.setOnClickListener(this) }

        /**
         * adapterPosition is read at tap time, so it follows any moves made since the cell was
         * bound.
         */
        override fun onClick(view: View) { listener.onItemClick(view, adapterPosition) }

        override fun render(pos: Int) {
            // CenterCrop runs first, then RoundedCorners cuts the corners on the cropped image,
            // with the radius taken from spacing_12.
            Glide.with(containerView)
                .load(imagesURLs[pos])
                .apply(
                    RequestOptions()
                        .transforms(CenterCrop(), RoundedCorners(Garnetix.getDimen(R.dimen.spacing_12)))
                )
                .into(containerView.findViewById<ImageView>(R.id.example))
        }
    }

}
