/*
 * Binds photos to pager pages: each item's link is loaded with Glide into a custom target that
 * sets the drawable on the page's image view. The diff compares items by equality, both for
 * identity and for content. Each Holder keeps its last Glide target, so a rebind first cancels the
 * earlier load. Each Holder also installs a touch listener that decides whether the surrounding
 * pager may intercept gestures.
 */
package ru.garnetix.feature_photo_preview.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import ru.garnetix.beauty.business.feature_photo_preview.models.PhotoUi
import ru.garnetix.feature_photo_preview.databinding.PhotoItemBinding

class PhotoAdapter : ListAdapter<PhotoUi, PhotoAdapter.Holder>(DiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = PhotoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(currentList[position])
    }

    override fun getItemCount(): Int = currentList.size

    class DiffCallback : DiffUtil.ItemCallback<PhotoUi>() {
        /**
         * Using full equality for identity means an item whose fields change counts as removed and
         * reinserted, not as updated in place.
         */
        override fun areItemsTheSame(oldItem: PhotoUi, newItem: PhotoUi) =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: PhotoUi, newItem: PhotoUi) =
            oldItem == newItem
    }

    class Holder(private val binding: PhotoItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Target of this holder's current or finished load; it stays null until the first bind.
         */
        private var target: CustomTarget<Drawable>? = null

        fun bind(item: PhotoUi) {
            // Clearing the previous target stops a slow earlier load from landing on a recycled
            // holder that now shows another photo.
            target?.let { Glide.with(binding.image.context).clear(it) }
            target = Glide.with(binding.image.context)
                .load(item.link)
                .dontAnimate()
                .apply(RequestOptions.noTransformation())
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        binding.image.setImageDrawable(resource)
                    }

                    // The cleared drawable may be recycled, so the ImageView must let go of it.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        binding.image.setImageDrawable(placeholder)
                    }
                })

            // Keep the parent pager from intercepting while zooming or panning the image
            binding.image.setOnTouchListener { view, event ->
                if (event.pointerCount < 2 && !(view.canScrollHorizontally(1) && view.canScrollHorizontally(-1))) {
                    // With one finger on an image that cannot scroll both left and right, the
                    // event is consumed without blocking the pager.
                    true
                } else {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                            // Returning false lets the image view handle the gesture itself while
                            // the pager is kept from intercepting it.
                            binding.image.parent.requestDisallowInterceptTouchEvent(true)
                            false
                        }
                        MotionEvent.ACTION_UP -> {
                            // Lifting the finger restores interception, so the next swipe can
                            // change pages again.
                            binding.image.parent.requestDisallowInterceptTouchEvent(false)
                            true
                        }
                        else -> true
                    }
                }
            }
        }
    }
}
