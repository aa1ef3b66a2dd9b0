/*
 * Lists workers in a drop-down, and each row shows the name, the category, and either a photo or
 * initials. Checkbox taps go with their row position to the SimpleItemClickListener given at
 * construction; the adapter keeps no selection state. removeItem deletes from the list and
 * animates the row out, while removeService deletes without notifying.
 */
package ru.garnetix.module.multientry.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import ru.garnetix.R
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.utils.ColorUtils
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.databinding.ListItemWorkerDropDownBinding
import ru.garnetix.legacy.listener.SimpleItemClickListener

class DropDownWorkersAdapter(private val callback: SimpleItemClickListener) :
    RecyclerView.Adapter<BaseViewHolder>() {


    private var workers: ArrayList<Worker> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_worker_drop_down, parent, false)
        return ViewHolderWorker(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    /**
     * Replaces the list without notifying, so the caller must trigger a refresh.
     */
    fun setWorkers(workers: ArrayList<Worker>) {
        this.workers = workers
    }

    fun removeItem(pos: Int) {
        removeService(pos)
        notifyItemRemoved(pos)
    }

    fun removeService(pos: Int) {
        workers.removeAt(pos)
    }

    override fun getItemCount(): Int {
        return workers.size
    }

    inner class ViewHolderWorker(itemView: View) : BaseViewHolder(itemView) {

        val binding = ListItemWorkerDropDownBinding.bind(itemView)

        init {
            // The position is read at click time, so it stays current after removals.
            itemView.findViewById<View>(R.id.ivCheckbox).setOnClickListener {
                callback.onItemClick(
                    it,
                    adapterPosition
                )
            }
        }

        override fun render(pos: Int) {
            val worker = workers[pos]

            binding.tvWorkerName.text = worker.username
            binding.workerCategory.text = worker.category
            setupWorkerIcon(worker)
        }

        /**
         * With no image, initials are shown on a background built from worker.id, so a given id
         * always gets the same background.
         */
        private fun setupWorkerIcon(worker: Worker) {
            if (worker.image == null) {
                binding.userShortName.visibility = View.VISIBLE
                binding.workerIcon.visibility = View.GONE
                binding.userShortName.text = FormatUtils.getShortName(worker.username, 2)
                binding.userShortName.background = ColorUtils.createFixedBackground(worker.id)
            } else {
                binding.userShortName.visibility = View.GONE
                binding.workerIcon.visibility = View.VISIBLE
            }
            // The load runs in both branches, so the icon request of a recycled row is always
            // replaced.
            Glide.with(binding.root)
                .load(worker.image).apply(RequestOptions.circleCropTransform()).into(binding.workerIcon)
        }
    }
}
