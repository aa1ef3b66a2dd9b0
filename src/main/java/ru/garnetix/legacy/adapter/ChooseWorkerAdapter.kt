/*
 * Lists workers, each with a checkbox, avatar and name, and keeps a parallel list of checked flags
 * that the checkboxes write into. Index i of the flag list belongs to worker i. setWorkers
 * replaces the workers and redraws, but setVisibilities only swaps the flag list, so it needs to
 * come before setWorkers for the new flags to show. A missing flag renders as unchecked, yet a
 * checkbox change writes by index, so the flag list must be at least as long as the worker list.
 */
package ru.garnetix.legacy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.utils.ColorUtils
import ru.garnetix.common.utils.FormatUtils
import ru.garnetix.legacy.R

class ChooseWorkerAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    private var workers = arrayListOf<Worker>()
    private var visibilities = arrayListOf<Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_choose_workers, parent, false)
        return ChooseWorkerHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.render(position)
    }

    fun setWorkers(workers: ArrayList<Worker>) {
        this.workers = workers
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = workers.size

    fun setVisibilities(visibilities: ArrayList<Boolean>) {
        this.visibilities = visibilities
    }

    inner class ChooseWorkerHolder(containerView: View) :
        BaseViewHolder(containerView) {

        val shortName: TextView = itemView.findViewById(R.id.worker_short_name)
        val icon: ImageView = itemView.findViewById(R.id.worker_icon)
        val name: TextView = itemView.findViewById(R.id.tvWorkerName)
        private val checkBox: CheckBox = itemView.findViewById(R.id.check_box)

        init {
            // setting isChecked in render also fires this listener, so every bind writes the shown
            // state back into visibilities at the bound position.
            checkBox.setOnCheckedChangeListener { _, visibility ->
                visibilities[bindingAdapterPosition] = visibility
            }
        }

        override val containerView: View = containerView

        override fun render(pos: Int) {
            val worker = workers[pos]
            name.text = worker.username
            // getOrNull makes a flag list shorter than the worker list read as unchecked instead
            // of throwing.
            checkBox.isChecked = visibilities.getOrNull(pos) == true

            // Without an image, a short form of the username is shown over a background made from
            // the worker id, so the same worker keeps the same background.
            if (worker.image == null) {
                shortName.visibility = View.VISIBLE
                shortName.text = FormatUtils.getShortName(worker.username, 2)
                shortName.background = ColorUtils.createFixedBackground(worker.id)
            } else {
                // INVISIBLE rather than GONE keeps the layout space of the short name under the
                // avatar.
                shortName.visibility = View.INVISIBLE
            }

            Glide.with(containerView)
                .load(worker.image).apply(RequestOptions.circleCropTransform())
                .into(icon)
        }

    }
}
