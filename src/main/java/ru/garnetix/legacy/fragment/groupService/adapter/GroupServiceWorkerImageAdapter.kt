/*
 * Shows workers as round avatars and reports a tap with the avatar's position. The drawing is done
 * by bindAvatar, which the worker list adapter uses too. For a worker without an image it shows up
 * to two initials on a background derived from the worker id; otherwise it makes the initials
 * invisible. In both cases Glide loads the worker's image into the circle-cropped icon.
 */
package ru.garnetix.legacy.fragment.groupService.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.common.entity.Worker
import ru.garnetix.common.utils.ColorUtils
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.legacy.R
import ru.garnetix.legacy.listener.SimpleItemClickListener

/**
 * Round avatars of a group class's workers (initials when a worker has no photo); a tap is
 * reported with the avatar's position.
 */
@SuppressLint("NotifyDataSetChanged")
class GroupServiceWorkerImageAdapter(private val listener: SimpleItemClickListener) :
    RecyclerView.Adapter<GroupServiceWorkerImageAdapter.AvatarVH>() {

    private var items: List<Worker> = emptyList()

    fun setItems(workers: List<Worker>?) {
        // A null list is shown as an empty one.
        items = workers.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AvatarVH(LayoutInflater.from(parent.context).inflate(R.layout.list_item_group_service_worker_image, parent, false))

    override fun onBindViewHolder(holder: AvatarVH, position: Int) = holder.bind(items[position])

    inner class AvatarVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.worker_icon)
        private val shortName: TextView = itemView.findViewById(R.id.worker_short_name)

        init {
            // The position is read when tapped, not when bound, so it follows the row the holder
            // currently shows.
            itemView.setOnClickListener { listener.onItemClick(it, bindingAdapterPosition) }
        }

        fun bind(worker: Worker) {
            bindAvatar(worker, icon, shortName)
        }
    }
}

/** A worker's round photo, or up to two initials on a background fixed by the worker id. */
internal fun bindAvatar(worker: Worker, icon: ImageView, shortName: TextView) {
    // Both branches set the initials' visibility because holders are reused, and a holder may have
    // shown another worker before.
    if (worker.image == null) {
        shortName.visibility = View.VISIBLE
        shortName.text = FormatUtils.getShortName(worker.username, 2)
        shortName.background = ColorUtils.createFixedBackground(worker.id)
    } else {
        // INVISIBLE, unlike GONE, keeps the initials view's space in the layout.
        shortName.visibility = View.INVISIBLE
    }
    // This runs in both branches. A new into() on the same ImageView replaces any earlier Glide
    // request for it.
    Glide.with(icon)
        .load(worker.image)
        .apply(RequestOptions.circleCropTransform())
        .into(icon)
}
