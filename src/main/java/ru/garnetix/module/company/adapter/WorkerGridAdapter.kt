/*
 * Shows workers in a RecyclerView. Each row shows the service count, post and username, plus
 * either the worker's image loaded as a circle or a coloured badge with short-name text when there
 * is no image. setWorkers swaps in the caller's list and rebinds every row. Each holder reads its
 * worker from the adapter's current list by position. Row clicks go to the constructor's callback.
 */
package ru.garnetix.module.company.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.utils.ColorUtils
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.databinding.ListItemWorker1Binding
import ru.garnetix.legacy.listener.SimpleItemClickListener

class WorkerGridAdapter(val callback: SimpleItemClickListener) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Holds the list object passed to setWorkers, not a copy, so the caller's later edits to it
     * appear only after a notify call.
     */
    private var workers = ArrayList<Worker>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return WorkerHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.list_item_worker_1,
                        parent,
                        false
                )
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Binding is delegated to the holder, which looks up the worker itself from workers.
        holder.render(position)
    }

    override fun getItemCount(): Int {
        return workers.size
    }

    fun setWorkers(workers: ArrayList<Worker>) {
        this.workers = workers
        // There is no diff, so every visible row is rebound even if only one worker changed.
        notifyDataSetChanged()
    }

    inner class WorkerHolder(itemView: View) : BaseViewHolder(itemView) {
        val binding = ListItemWorker1Binding.bind(itemView)

        override fun render(pos: Int) {
            val worker = workers[pos]

            binding.servicesCount.setText(
                Garnetix.getStr(
                    R.string.services_with_colon,
                    worker.servicesCount.toString()
                )
            )
            binding.workerCategory.text = worker.post
            binding.tvWorkerName.text = worker.username

            // Holders are recycled, so each branch sets the badge visibility and clears or loads
            // the image view. Otherwise a row could keep a previous worker's picture or badge.
            if (worker.image == null) {
                // Clearing cancels any pending load into this reused icon view.
                Glide.with(itemView).clear(binding.workerIcon)
                // The badge background is built from the worker's id, so it does not depend on the
                // row position.
                binding.workerShortName.background = ColorUtils.createFixedBackground(worker.id)
                binding.workerShortName.text = createShortName(worker)

                binding.workerShortName.visibility = View.VISIBLE
            } else {
                binding.workerShortName.visibility = View.GONE

                Glide.with(itemView)
                    .load(worker.image)
                    .apply(RequestOptions.circleCropTransform())
                    .into(binding.workerIcon)
            }
        }

        init {
            itemView.setOnClickListener {
                // This passes the holder's current adapter position at click time, not the pos
                // given to render.
                callback.onItemClick(it, adapterPosition)
            }
        }

        private fun createShortName(worker: Worker): String {
            // The 2 is passed straight to FormatUtils.getShortName along with the username.
            return FormatUtils.getShortName(worker.username, 2)
        }
    }
}
