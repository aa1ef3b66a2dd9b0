/*
 * Lists workers as rows with avatar, name and post. Each holder looks up its views once, and bind
 * fills them from a Worker. The avatar, a photo or initials, is drawn by the shared bindAvatar.
 * setAll swaps in the list and redraws every row.
 */
package ru.garnetix.legacy.fragment.groupService.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.common.entity.Worker
import ru.garnetix.legacy.R

/**
 * The workers who teach a group class: avatar, name and position.
 */
@SuppressLint("NotifyDataSetChanged")
class GroupServiceWorkerAdapter : RecyclerView.Adapter<GroupServiceWorkerAdapter.WorkerVH>() {

    private var items: List<Worker> = emptyList()

    fun setAll(workers: ArrayList<Worker>) {
        items = workers
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        WorkerVH(LayoutInflater.from(parent.context).inflate(R.layout.list_item_group_service_worker, parent, false))

    override fun onBindViewHolder(holder: WorkerVH, position: Int) = holder.bind(items[position])

    inner class WorkerVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.worker_icon)
        private val shortName: TextView = itemView.findViewById(R.id.worker_short_name)
        private val name: TextView = itemView.findViewById(R.id.tvWorkerName)
        private val post: TextView = itemView.findViewById(R.id.tvPost)

        fun bind(worker: Worker) {
            bindAvatar(worker, icon, shortName)
            name.text = worker.username
            post.text = worker.post
            // Hides the post line when the post is null or empty. This is set on every bind
            // because holders are reused: a row that showed the post "Coach" may be recycled for a
            // worker with no post.
            post.visibility = if (worker.post.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
