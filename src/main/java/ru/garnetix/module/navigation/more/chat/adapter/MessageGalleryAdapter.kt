/*
 * Shows chat attachments in a RecyclerView as image tiles or file tiles, chosen per item by
 * ServerImage.isImage. The view type is the layout resource id itself, so onCreateViewHolder
 * inflates what getItemViewType returned and picks the holder by comparing it with the image
 * layout. Both holders read the shared files list by position in render. Their remove buttons
 * report the holder's adapter position to PhotoClickListener.onDeleteClick. The adapter does not
 * drop the item itself; removeAt does that.
 */
package ru.garnetix.module.navigation.more.chat.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.ServerImage
import ru.garnetix.legacy.listener.PhotoClickListener

class MessageGalleryAdapter(val callback: PhotoClickListener) :
    RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * The adapter owns this list: setImages stores a copy, so later changes to the caller's list
     * do not reach it, and removeAt edits only this copy.
     */
    private var files: ArrayList<ServerImage> = ArrayList()

    /**
     * Returning the layout id as the view type lets onCreateViewHolder inflate it directly; every
     * item with isImage false gets the file layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (files[position].isImage) R.layout.list_item_chat_add_image else R.layout.list_item_chat_add_file
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return if (viewType == R.layout.list_item_chat_add_image) ImageHolder(view) else FileHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    override fun getItemCount(): Int = files.size

    /**
     * Null is treated as an empty list, giving zero rows; notifyDataSetChanged redraws every row
     * because no diff is computed.
     */
    fun setImages(images: ArrayList<ServerImage>?) {
        this.files = ArrayList(images.orEmpty())
        notifyDataSetChanged()
    }

    /**
     * position must be in 0 until size or ArrayList throws IndexOutOfBoundsException;
     * notifyItemRemoved moves later rows up one place without rebinding them all.
     */
    fun removeAt(position: Int) {
        files.removeAt(position)
        notifyItemRemoved(position)
    }

    inner class FileHolder(override val containerView: View)
        : RenderViewHolder(containerView) {

        private val extensionSize: TextView = itemView.findViewById(R.id.type_and_size)
        private val removeButton: ImageView = itemView.findViewById(R.id.ivCheckbox)
        private val name: TextView = itemView.findViewById(R.id.name)
        private val background: ImageView = itemView.findViewById(R.id.example)

        init {
            // bindingAdapterPosition is read at click time, so it follows the row after earlier
            // removals; it is RecyclerView.NO_POSITION (-1) while the holder has no adapter
            // position.
            removeButton.setOnClickListener { callback.onDeleteClick(bindingAdapterPosition) }
        }

        @SuppressLint("SetTextI18n")
        override fun render(pos: Int) {
            val image = files[pos]
            background.background = createBackground()
            removeButton.background = createRemoveBackground()
            name.text = image.fileName
            // Joins extension and size with one space, so extension pdf and size 12 KB show as
            // "pdf 12 KB".
            extensionSize.text = "${image.extension} ${image.fileSize}"
        }

        private fun createBackground(): Drawable {
            val drawable = GradientDrawable()
            // The radius scales with Garnetix.density; a factor of 3.0 gives 6.
            drawable.cornerRadius = 2 * Garnetix.density
            drawable.setColor(Garnetix.getClr(R.color.gray_4))
            return drawable
        }
    }

    inner class ImageHolder(override val containerView: View)
        : RenderViewHolder(containerView) {

        private val removeButton = itemView.findViewById<ImageView>(R.id.ivCheckbox)
        private val imageView = itemView.findViewById<ImageView>(R.id.example)

        init {
            removeButton.setOnClickListener { callback.onDeleteClick(bindingAdapterPosition) }
        }

        override fun render(pos: Int) {
            val image = files[pos]

            // into(imageView) cancels any earlier Glide request on a recycled view, so an old
            // image does not land in a reused tile; CenterCrop runs before RoundedCorners, so the
            // corners are cut from the cropped bitmap.
            Glide.with(itemView)
                .load(image.medium)
                .apply(
                    RequestOptions().transforms(
                        CenterCrop(),
                        RoundedCorners(Garnetix.getDimen(R.dimen.margin_2dp))
                    )
                )
                .into(imageView)

            removeButton.background = createRemoveBackground()
        }
    }

    /**
     * Both holders extend this base so the remove button's background is built the same way; each
     * render makes a new drawable rather than sharing one between views.
     */
    abstract inner class RenderViewHolder(itemView: View)
        : BaseViewHolder(itemView) {

        fun createRemoveBackground(): Drawable {
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.OVAL
            drawable.cornerRadius = 2 * Garnetix.density
            drawable.setColor(Garnetix.getClr(R.color.gray_2))
            return drawable
        }

        abstract override fun render(pos: Int)
    }
}
