/*
 * Shows a grid of gallery images and loads each entry's big URL with Glide, cropped to fill its
 * cell and given rounded corners. A tap reports the view and adapter position to the listener,
 * which maps it back to an image. setImagesURLs replaces the whole list and redraws every cell.
 */
package ru.garnetix.legacy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.ImageAdapter
import ru.garnetix.legacy.R
import ru.garnetix.legacy.databinding.GridviewItemIndividualWorksBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener

class GalleryAdapter(private val listener: SimpleItemClickListener) :
    RecyclerView.Adapter<BaseViewHolder>() {

    private var imagesURLs: ArrayList<ImageAdapter> = ArrayList()

    fun setImagesURLs(gallery: ArrayList<ImageAdapter>) {
        this.imagesURLs = gallery
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.gridview_item_individual_works, parent, false)
        return ViewHolderAlbum(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    override fun getItemCount(): Int = imagesURLs.size

    inner class ViewHolderAlbum(override val containerView: View) :
        BaseViewHolder(containerView), View.OnClickListener {

        val binding: GridviewItemIndividualWorksBinding

        init {
            binding = GridviewItemIndividualWorksBinding.bind(containerView)
            // The click goes on the whole cell, so a tap anywhere on it counts, not only on the
            // image.
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // The position is read when the tap happens, so it matches the list that is currently
            // bound.
            listener.onItemClick(view, bindingAdapterPosition)
        }

        override fun render(pos: Int) {
            // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped
            // bitmap. In the reverse order the cropping would cut the rounded corners off. The
            // corner radius comes from the margin_12dp dimension.
            Glide.with(containerView)
                .load(imagesURLs[pos].big)
                .apply(
                    RequestOptions().transforms(
                        CenterCrop(),
                        RoundedCorners(Garnetix.getDimen(R.dimen.margin_12dp))
                    )
                )
                .into(binding.example)
        }

    }

}
